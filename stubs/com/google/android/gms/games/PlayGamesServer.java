// Stand-in for Google Play Games services (not served here): the game server and the device's
// accounts, kept in memory. Its static host controls (setPlayer, answerSignIn, reset and the
// queries) are for a run or test; the other public methods serve the stand-in API classes.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayGamesServer {

    // Screens the host plays (started with startActivityForResult) and their extras.
    public static final String ACTION_SIGN_IN = "com.google.android.gms.SIGN_IN";
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_INBOX";
    public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD";
    public static final String EXTRA_PLAYER_ID = "player_id";
    public static final String EXTRA_MIN_PLAYERS = "min_players";
    public static final String EXTRA_MAX_PLAYERS = "max_players";
    public static final String EXTRA_ALLOW_AUTOMATCH = "allow_automatch";
    public static final String EXTRA_PLAYERS = "players";
    public static final String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
    public static final String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
    public static final String EXTRA_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";
    public static final String EXTRA_MATCHES = "matches";
    public static final String EXTRA_TURN_BASED_MATCH = "turn_based_match";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";

    private static final class Account {
        final String playerId;
        String name;
        boolean signedIn = false;
        final Map<String, int[]> achievements = new LinkedHashMap<String, int[]>(); // {steps, state}
        final Map<String, Long> bestScores = new HashMap<String, Long>();
        Registration<OnTurnBasedMatchUpdateReceivedListener> matchListener;
        Registration<OnInvitationReceivedListener> invitationListener;

        Account(String playerId) {
            this.playerId = playerId;
            this.name = playerId;
        }
    }

    private static final class Registration<L> {
        final GoogleApiClient client;
        final L listener;

        Registration(GoogleApiClient client, L listener) {
            this.client = client;
            this.listener = listener;
        }
    }

    private static final class Seat {
        final String participantId;
        final String playerId;
        final String displayName;
        boolean joined;
        boolean finished = false;
        boolean left = false;

        Seat(String participantId, String playerId, String displayName, boolean joined) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.displayName = displayName;
            this.joined = joined;
        }
    }

    private static final class Match {
        final String id;
        final List<Seat> seats = new ArrayList<Seat>();
        int freeSlots = 0;
        String pendingParticipantId;
        byte[] data;
        boolean complete = false;
        boolean canceled = false;
        boolean rematched = false;

        Match(String id) {
            this.id = id;
        }

        Seat addSeat(String playerId, boolean joined) {
            Seat seat = new Seat("p_" + (seats.size() + 1), playerId, nameOf(playerId), joined);
            seats.add(seat);
            return seat;
        }

        Seat seatOfPlayer(String playerId) {
            for (Seat seat : seats) {
                if (seat.playerId.equals(playerId)) return seat;
            }
            return null;
        }

        Seat seatOfParticipant(String participantId) {
            for (Seat seat : seats) {
                if (seat.participantId.equals(participantId)) return seat;
            }
            return null;
        }

        int status() {
            if (canceled) return TurnBasedMatch.MATCH_STATUS_CANCELED;
            if (complete) return TurnBasedMatch.MATCH_STATUS_COMPLETE;
            if (freeSlots > 0 && pendingParticipantId == null) return TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;
            return TurnBasedMatch.MATCH_STATUS_ACTIVE;
        }
    }

    // One object answers every kind of turn-based result.
    private static final class TurnResult implements TurnBasedMultiplayer.InitiateMatchResult,
            TurnBasedMultiplayer.UpdateMatchResult, TurnBasedMultiplayer.LeaveMatchResult,
            TurnBasedMultiplayer.CancelMatchResult {
        final Status status;
        final TurnBasedMatch match;
        final String matchId;

        TurnResult(int statusCode, TurnBasedMatch match, String matchId) {
            this.status = new Status(statusCode);
            this.match = match;
            this.matchId = matchId;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public TurnBasedMatch getMatch() {
            return match;
        }

        @Override
        public String getMatchId() {
            return matchId;
        }
    }

    private static final Map<Context, String> devicePlayers = new IdentityHashMap<Context, String>();
    private static final Map<String, Account> accounts = new HashMap<String, Account>();
    private static final Map<String, Match> matches = new LinkedHashMap<String, Match>(); // oldest first
    private static int matchCount = 0;

    private PlayGamesServer() {
    }

    // ---- Host controls ----

    // The account that signs in on this context (the object given to GoogleApiClient.Builder).
    public static void setPlayer(Context context, String playerId, String name) {
        devicePlayers.put(context, playerId);
        account(playerId).name = name;
    }

    // The sign-in screen's answer; ok signs the context's player in until Games.signOut.
    public static void answerSignIn(Context context, boolean ok) {
        String playerId = devicePlayers.get(context);
        if (playerId == null) {
            throw new IllegalStateException("No player set for " + context + "; call setPlayer first.");
        }
        if (ok) {
            account(playerId).signedIn = true;
        }
    }

    public static void reset() {
        devicePlayers.clear();
        accounts.clear();
        matches.clear();
        matchCount = 0;
    }

    public static boolean isSignedIn(String playerId) {
        Account account = accounts.get(playerId);
        return account != null && account.signedIn;
    }

    // Steps added to the player's achievement so far (0 if never incremented).
    public static int achievementSteps(String playerId, String achievementId) {
        int[] achievement = achievementOf(playerId, achievementId);
        return achievement == null ? 0 : achievement[0];
    }

    // Achievement.STATE_UNLOCKED, STATE_REVEALED or STATE_HIDDEN (never touched).
    public static int achievementState(String playerId, String achievementId) {
        int[] achievement = achievementOf(playerId, achievementId);
        return achievement == null ? Achievement.STATE_HIDDEN : achievement[1];
    }

    // The player's best score on the leaderboard, or -1 if none was submitted.
    public static long bestScore(String playerId, String leaderboardId) {
        Account account = accounts.get(playerId);
        Long best = account == null ? null : account.bestScores.get(leaderboardId);
        return best == null ? -1 : best;
    }

    // TurnBasedMatch.MATCH_STATUS_*, or -1 for an unknown match.
    public static int matchStatus(String matchId) {
        Match match = matches.get(matchId);
        return match == null ? -1 : match.status();
    }

    // Ids of the matches the player is in, newest first.
    public static List<String> matchIds(String playerId) {
        List<String> ids = new ArrayList<String>();
        for (Match match : matches.values()) {
            if (match.seatOfPlayer(playerId) != null) ids.add(0, match.id);
        }
        return ids;
    }

    // ---- Accounts and sign-in (for GoogleApiClient, Games, Plus) ----

    public static boolean isSignedIn(Context context) {
        String playerId = devicePlayers.get(context);
        return playerId != null && isSignedIn(playerId);
    }

    public static Intent signInIntent(Context context) {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_PLAYER_ID, devicePlayers.get(context));
    }

    // The connected client's player id; like Play services, calls need a connected client.
    public static String playerOf(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return devicePlayers.get(client.getContext());
    }

    public static String nameOf(String playerId) {
        Account account = accounts.get(playerId);
        return account == null ? playerId : account.name;
    }

    public static void signOut(GoogleApiClient client) {
        account(playerOf(client)).signedIn = false;
    }

    // ---- Achievements and leaderboards ----

    // Every achievement takes one step, so any increment unlocks it.
    public static void incrementAchievement(GoogleApiClient client, String achievementId, int steps) {
        int[] achievement = touchAchievement(playerOf(client), achievementId);
        achievement[0] += steps;
        achievement[1] = Achievement.STATE_UNLOCKED;
    }

    public static void revealAchievement(GoogleApiClient client, String achievementId) {
        int[] achievement = touchAchievement(playerOf(client), achievementId);
        if (achievement[1] == Achievement.STATE_HIDDEN) {
            achievement[1] = Achievement.STATE_REVEALED;
        }
    }

    public static PendingResult<Achievements.LoadAchievementsResult> loadAchievements(GoogleApiClient client) {
        List<Achievement> loaded = new ArrayList<Achievement>();
        for (Map.Entry<String, int[]> entry : account(playerOf(client)).achievements.entrySet()) {
            loaded.add(new Achievement(entry.getKey(), entry.getValue()[1]));
        }
        final AchievementBuffer buffer = new AchievementBuffer(loaded);
        final Status status = new Status(GamesStatusCodes.STATUS_OK);
        return new PendingResult<Achievements.LoadAchievementsResult>(new Achievements.LoadAchievementsResult() {
            @Override
            public AchievementBuffer getAchievements() {
                return buffer;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    /**
     * Only a higher score replaces the stored one, whatever the leaderboard's order. Play Games
     * leaderboards can also be set to rank lower scores first, and this stub does not model that.
     */
    public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, Long> best = account(playerOf(client)).bestScores;
        Long old = best.get(leaderboardId);
        if (old == null || score > old) {
            best.put(leaderboardId, score);
        }
    }

    // ---- Turn-based matches ----

    public static void registerMatchListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        account(playerOf(client)).matchListener =
                new Registration<OnTurnBasedMatchUpdateReceivedListener>(client, listener);
    }

    public static void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        account(playerOf(client)).invitationListener =
                new Registration<OnInvitationReceivedListener>(client, listener);
    }

    // With auto-match criteria and no invitees, first joins a match waiting for an opponent.
    public static PendingResult<TurnBasedMultiplayer.InitiateMatchResult> createMatch(
            GoogleApiClient client, TurnBasedMatchConfig config) {
        String me = playerOf(client);
        Bundle criteria = config.getAutoMatchCriteria();
        List<String> invitees = config.getInvitedPlayerIds();

        if (criteria != null && invitees.isEmpty()) {
            for (Match waiting : matches.values()) {
                if (waiting.status() == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING && waiting.seatOfPlayer(me) == null) {
                    Seat seat = waiting.addSeat(me, true);
                    waiting.freeSlots--;
                    waiting.pendingParticipantId = seat.participantId;
                    return initiated(GamesStatusCodes.STATUS_OK, waiting, me);
                }
            }
        }

        Match match = newMatch(me);
        for (String invitee : invitees) {
            if (match.seatOfPlayer(invitee) == null) match.addSeat(invitee, false);
        }
        match.freeSlots = criteria == null ? 0 : criteria.getInt(EXTRA_MAX_AUTOMATCH_PLAYERS, 0);
        inviteOthers(match, me);
        return initiated(GamesStatusCodes.STATUS_OK, match, me);
    }

    public static PendingResult<TurnBasedMultiplayer.UpdateMatchResult> takeTurn(
            GoogleApiClient client, String matchId, byte[] data, String pendingParticipantId) {
        String me = playerOf(client);
        Match match = matches.get(matchId);
        int code = checkTurn(match, me, pendingParticipantId);
        if (code == GamesStatusCodes.STATUS_OK) {
            Seat seat = match.seatOfPlayer(me);
            match.data = copy(data);
            seat.joined = true;
            match.pendingParticipantId = pendingParticipantId;
            tellOthers(match, me);
        }
        return updated(code, match, me);
    }

    // withData false is the data-less acknowledgement of a finished match.
    public static PendingResult<TurnBasedMultiplayer.UpdateMatchResult> finishMatch(
            GoogleApiClient client, String matchId, byte[] data, boolean withData) {
        String me = playerOf(client);
        Match match = matches.get(matchId);
        int code;
        if (match != null && match.complete) {
            Seat seat = match.seatOfPlayer(me);
            code = seat == null ? GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE : GamesStatusCodes.STATUS_OK;
            if (seat != null) {
                if (withData) match.data = copy(data);
                seat.finished = true;
            }
        } else {
            code = checkTurn(match, me, null);
            if (code == GamesStatusCodes.STATUS_OK) {
                Seat seat = match.seatOfPlayer(me);
                if (withData) match.data = copy(data);
                seat.joined = true;
                seat.finished = true;
                match.complete = true;
                match.pendingParticipantId = null;
                tellOthers(match, me);
            }
        }
        return updated(code, match, me);
    }

    public static PendingResult<TurnBasedMultiplayer.CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
        String me = playerOf(client);
        Match match = matches.get(matchId);
        int code;
        if (match == null) {
            code = GamesStatusCodes.STATUS_MATCH_NOT_FOUND;
        } else if (match.seatOfPlayer(me) == null || match.seatOfPlayer(me).left) {
            code = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        } else if (match.complete || match.canceled) {
            code = GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH;
        } else {
            code = GamesStatusCodes.STATUS_OK;
            match.canceled = true;
            match.pendingParticipantId = null;
            tellOthers(match, me);
        }
        TurnResult result = new TurnResult(code, match == null ? null : snapshot(match, me), matchId);
        return new PendingResult<TurnBasedMultiplayer.CancelMatchResult>(result);
    }

    public static PendingResult<TurnBasedMultiplayer.LeaveMatchResult> leaveMatchDuringTurn(
            GoogleApiClient client, String matchId, String pendingParticipantId) {
        String me = playerOf(client);
        Match match = matches.get(matchId);
        int code = checkTurn(match, me, pendingParticipantId);
        if (code == GamesStatusCodes.STATUS_OK) {
            match.seatOfPlayer(me).left = true;
            match.pendingParticipantId = pendingParticipantId;
            tellOthers(match, me);
        }
        TurnResult result = new TurnResult(code, match == null ? null : snapshot(match, me), matchId);
        return new PendingResult<TurnBasedMultiplayer.LeaveMatchResult>(result);
    }

    // A new match with the same players: the caller is p_1 and has the turn, the others are invited.
    public static PendingResult<TurnBasedMultiplayer.InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        String me = playerOf(client);
        Match old = matches.get(matchId);
        int code;
        if (old == null) {
            code = GamesStatusCodes.STATUS_MATCH_NOT_FOUND;
        } else if (old.seatOfPlayer(me) == null) {
            code = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        } else if (!old.complete || old.canceled) {
            code = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE;
        } else if (old.rematched) {
            code = GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED;
        } else {
            old.rematched = true;
            Match match = newMatch(me);
            for (Seat seat : old.seats) {
                if (!seat.playerId.equals(me)) match.addSeat(seat.playerId, false);
            }
            inviteOthers(match, me);
            return initiated(GamesStatusCodes.STATUS_OK, match, me);
        }
        return initiated(code, old, me);
    }

    // The caller's matches, newest first, as extra EXTRA_MATCHES.
    public static Intent inboxIntent(GoogleApiClient client) {
        String me = playerOf(client);
        ArrayList<TurnBasedMatch> snapshots = new ArrayList<TurnBasedMatch>();
        for (String matchId : matchIds(me)) {
            snapshots.add(snapshot(matches.get(matchId), me));
        }
        return new Intent(ACTION_INBOX).putParcelableArrayListExtra(EXTRA_MATCHES, snapshots);
    }

    // The match as the player sees it now (used when a TurnBasedMatch is read back from a Parcel).
    public static TurnBasedMatch snapshot(String matchId, String playerId) {
        Match match = matches.get(matchId);
        if (match == null) {
            throw new IllegalStateException("Unknown match " + matchId);
        }
        return snapshot(match, playerId);
    }

    // ---- Internals ----

    private static Account account(String playerId) {
        Account account = accounts.get(playerId);
        if (account == null) {
            account = new Account(playerId);
            accounts.put(playerId, account);
        }
        return account;
    }

    private static int[] achievementOf(String playerId, String achievementId) {
        Account account = accounts.get(playerId);
        return account == null ? null : account.achievements.get(achievementId);
    }

    private static int[] touchAchievement(String playerId, String achievementId) {
        Map<String, int[]> achievements = account(playerId).achievements;
        int[] achievement = achievements.get(achievementId);
        if (achievement == null) {
            achievement = new int[]{0, Achievement.STATE_HIDDEN};
            achievements.put(achievementId, achievement);
        }
        return achievement;
    }

    private static Match newMatch(String creator) {
        matchCount++;
        Match match = new Match("match_" + matchCount);
        Seat seat = match.addSeat(creator, true);
        match.pendingParticipantId = seat.participantId;
        matches.put(match.id, match);
        return match;
    }

    // OK if it is the player's turn in a running match and the next participant (if any) exists.
    private static int checkTurn(Match match, String playerId, String nextParticipantId) {
        if (match == null) return GamesStatusCodes.STATUS_MATCH_NOT_FOUND;
        if (match.complete || match.canceled) return GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH;
        Seat seat = match.seatOfPlayer(playerId);
        if (seat == null || seat.left || !seat.participantId.equals(match.pendingParticipantId)) {
            return GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        if (nextParticipantId != null) {
            Seat next = match.seatOfParticipant(nextParticipantId);
            if (next == null || next.left) return GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        return GamesStatusCodes.STATUS_OK;
    }

    private static TurnBasedMatch snapshot(Match match, String viewer) {
        ArrayList<Participant> participants = new ArrayList<Participant>();
        ArrayList<String> playerIds = new ArrayList<String>();
        for (Seat seat : match.seats) {
            participants.add(new Participant(seat.participantId, seat.displayName));
            playerIds.add(seat.playerId);
        }
        Seat me = match.seatOfPlayer(viewer);
        int turnStatus;
        if (match.canceled) {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
        } else if (match.complete) {
            boolean acknowledged = me == null || me.finished || me.left;
            turnStatus = acknowledged ? TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE : TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        } else if (me != null && !me.left && me.participantId.equals(match.pendingParticipantId)) {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        } else if (me != null && !me.left && !me.joined) {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_INVITED;
        } else {
            turnStatus = TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        }
        return new TurnBasedMatch(match.id, viewer, match.status(), turnStatus, copy(match.data),
                participants, playerIds, match.freeSlots, match.complete && !match.rematched);
    }

    private static PendingResult<TurnBasedMultiplayer.InitiateMatchResult> initiated(int code, Match match, String viewer) {
        return new PendingResult<TurnBasedMultiplayer.InitiateMatchResult>(
                new TurnResult(code, snapshot(match, viewer), match.id));
    }

    private static PendingResult<TurnBasedMultiplayer.UpdateMatchResult> updated(int code, Match match, String viewer) {
        TurnBasedMatch snapshot = match == null ? null : snapshot(match, viewer);
        return new PendingResult<TurnBasedMultiplayer.UpdateMatchResult>(
                new TurnResult(code, snapshot, match == null ? null : match.id));
    }

    // Every other participant's match listener hears the match as that participant sees it now.
    private static void tellOthers(Match match, String playerId) {
        for (Seat seat : match.seats) {
            Account account = accounts.get(seat.playerId);
            if (seat.playerId.equals(playerId) || account == null || account.matchListener == null) continue;
            final Registration<OnTurnBasedMatchUpdateReceivedListener> registration = account.matchListener;
            final TurnBasedMatch snapshot = snapshot(match, seat.playerId);
            post(new Runnable() {
                @Override
                public void run() {
                    if (registration.client.isConnected()) registration.listener.onTurnBasedMatchReceived(snapshot);
                }
            });
        }
    }

    private static void inviteOthers(Match match, String inviterId) {
        Seat inviter = match.seatOfPlayer(inviterId);
        final Invitation invitation = new Invitation(new Participant(inviter.participantId, inviter.displayName));
        for (Seat seat : match.seats) {
            Account account = accounts.get(seat.playerId);
            if (seat == inviter || account == null || account.invitationListener == null) continue;
            final Registration<OnInvitationReceivedListener> registration = account.invitationListener;
            post(new Runnable() {
                @Override
                public void run() {
                    if (registration.client.isConnected()) registration.listener.onInvitationReceived(invitation);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static byte[] copy(byte[] data) {
        return data == null ? null : data.clone();
    }
}
