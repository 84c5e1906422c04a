// Stand-in for Google Play Games services (not served here): the turn-based multiplayer API.
// Matches live on PlayGamesServer; every result and listener call arrives later on the main looper.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.multiplayer.ParticipantResult;

public final class TurnBasedMultiplayer {

    public interface InitiateMatchResult extends Result {

        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult extends Result {

        TurnBasedMatch getMatch();
    }

    public interface LeaveMatchResult extends Result {

        TurnBasedMatch getMatch();
    }

    public interface CancelMatchResult extends Result {

        String getMatchId();
    }

    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        return PlayGamesServer.createMatch(client, config);
    }

    // A null pendingParticipantId leaves the match waiting for an auto-matched player.
    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
                                                     String pendingParticipantId) {
        return PlayGamesServer.takeTurn(client, matchId, matchData, pendingParticipantId);
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData,
                                                        ParticipantResult... results) {
        return PlayGamesServer.finishMatch(client, matchId, matchData, true);
    }

    // Acknowledges a finished match (or finishes it without new data on the caller's turn).
    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
        return PlayGamesServer.finishMatch(client, matchId, null, false);
    }

    public PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
        return PlayGamesServer.cancelMatch(client, matchId);
    }

    public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId,
                                                                String pendingParticipantId) {
        return PlayGamesServer.leaveMatchDuringTurn(client, matchId, pendingParticipantId);
    }

    public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        return PlayGamesServer.rematch(client, matchId);
    }

    // The opponent picker, played by the host; it answers with PlayGamesServer.EXTRA_PLAYERS,
    // EXTRA_MIN_AUTOMATCH_PLAYERS and EXTRA_MAX_AUTOMATCH_PLAYERS.
    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers,
                                           boolean allowAutomatch) {
        PlayGamesServer.playerOf(client);
        return new Intent(PlayGamesServer.ACTION_SELECT_OPPONENTS)
                .putExtra(PlayGamesServer.EXTRA_MIN_PLAYERS, minPlayers)
                .putExtra(PlayGamesServer.EXTRA_MAX_PLAYERS, maxPlayers)
                .putExtra(PlayGamesServer.EXTRA_ALLOW_AUTOMATCH, allowAutomatch);
    }

    // The match inbox, played by the host; it holds the caller's matches in EXTRA_MATCHES.
    public Intent getInboxIntent(GoogleApiClient client) {
        return PlayGamesServer.inboxIntent(client);
    }

    // One listener per player: the newest registration wins.
    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        PlayGamesServer.registerMatchListener(client, listener);
    }
}
