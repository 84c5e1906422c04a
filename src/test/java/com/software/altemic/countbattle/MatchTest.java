/*
 * Robolectric tests of sign-in, two-player turn-based matches, achievements, the leaderboard, and
 * multiplayer while signed out. Two activities, each bound to a player id and name before setup,
 * share the PlayGamesServer's players, matches, achievements and scores. The helpers go through
 * what a player does: signIn clicks and then answers the sign-in screen, multiplayer picks
 * multiplication on the full keypad with multiplayer on, pickOpponent answers the opponent picker,
 * play answers tasks and lets the clock run out, open picks a match from the inbox, and home waits
 * for the menu. PlayGamesServer is reset and the static turn scores are cleared before each test.
 */
package com.software.altemic.countbattle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-14: sign-in, two-player matches, achievements and leaderboard, multiplayer while signed out. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {

    @Before
    public void setUp() {
        // Resets players, matches, achievements and scores, so nothing from one test turns up in
        // the next one's inbox.
        PlayGamesServer.reset();
        new GameTurn().getParticipants().clear(); // turn scores are static and outlive a test
    }

    @Test
    public void signInAndOut() {
        MultiplyActivity a = start("pa", "Alice");
        signIn(a, R.id.sign_in_button);
        // Both greetings carry the name that was set for the player at start.
        assertEquals("Hello Alice !", Host.text(a, R.id.HelloTextView));
        assertEquals("Hello Alice !", Host.text(a, R.id.HelloStartTextView));
        assertSignedIn(a, true);

        Host.click(a, R.id.sign_out_button);
        assertFalse(PlayGamesServer.isSignedIn("pa"));
        assertSignedIn(a, false);

        Host.click(a, R.id.sign_in_button2);
        // A cancelled sign-in screen must show the general sign-in error and leave the signed-out
        // state in place.
        answer(a, PlayGamesServer.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(a.getString(R.string.signin_other_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertSignedIn(a, false);

        Host.click(a, R.id.SettingsButton);
        // With auto login switched on, the next activity connects by itself while it is being set
        // up.
        Host.click(a, R.id.SettingsAutoLogin);
        MultiplyActivity next = start("pa", "Alice"); // connects at start, no click
        // The server must accept the sign-in before the activity gets the result of the sign-in
        // screen.
        PlayGamesServer.answerSignIn(next, true);
        answer(next, PlayGamesServer.ACTION_SIGN_IN, Activity.RESULT_OK, null);
        assertSignedIn(next, true);
    }

    @Test
    public void twoPlayerMatchWithRematch() throws Exception {
        MultiplyActivity a = start("pa", "Alice");
        MultiplyActivity b = start("pb", "Bob");
        signIn(a, R.id.sign_in_button);
        signIn(b, R.id.sign_in_button);

        multiplayer(a);
        // Inviting Bob shows him an invitation toast at once, before Alice has played.
        pickOpponent(a, "pb");
        assertTrue(ShadowToast.showedToast("An invitation has arrived from Alice"));
        // Cleared so the next check sees only the toast raised by Alice's turn.
        ShadowToast.reset();
        play(a, 3);
        assertTrue(ShadowToast.showedToast("A match was updated."));
        String id = PlayGamesServer.matchIds("pa").get(0);
        // Bob's copy of the match data holds Alice's 30 points (3 answers × 10) under p_1 and
        // round 2 for his turn.
        JSONObject data = new JSONObject(new String(PlayGamesServer.snapshot(id, "pb").getData(), StandardCharsets.UTF_8));
        assertEquals(30, data.getInt("p_1"));
        assertEquals(2, data.getInt("RoundNo"));

        open(b, id);
        play(b, 1);
        // Bob's one answer gives 10 against Alice's 30, and his turn completes the match.
        assertResult(b, "You loose with Alice!", 10, 30);
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, PlayGamesServer.matchStatus(id));
        // Kept now, because dialogs shown later replace the latest one.
        AlertDialog rematch = ShadowAlertDialog.getLatestAlertDialog();

        open(a, id);
        // Alice sees the same completed match from her side.
        assertResult(a, "You win with Bob!", 30, 10);

        assertEquals("Do you want a rematch?", shadowOf(rematch).getMessage());
        home(b); // the result screen has counted down before Bob answers
        rematch.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(Host.shown(b, R.id.game_layout));
        // The rematch is a new match, listed before the finished one.
        assertEquals(Arrays.asList("match_2", id), PlayGamesServer.matchIds("pa"));
        assertTrue(ShadowToast.showedToast("An invitation has arrived from Bob"));
        b.onBackPressed(); // ends the turn with no ad, whose closing would refill the countdown
        Host.advance(1000);
        assertTrue(Host.shown(b, R.id.scoretable_layout));
    }

    @Test
    public void quickMatchBetweenTwoPlayersEndsInDraw() {
        MultiplyActivity a = start("pa", "Alice");
        MultiplyActivity b = start("pb", "Bob");
        signIn(a, R.id.sign_in_button);
        signIn(b, R.id.sign_in_button);

        Host.click(a, R.id.PlayButton);
        Host.click(a, R.id.PlayQuickMatchButton);
        play(a, 0);
        String id = PlayGamesServer.matchIds("pa").get(0);
        // Alice's quick match waits for auto-matching until another player joins.
        assertEquals(TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING, PlayGamesServer.matchStatus(id));

        Host.click(b, R.id.PlayButton);
        Host.click(b, R.id.PlayQuickMatchButton);
        // Bob's quick match joins Alice's waiting match instead of creating one.
        assertEquals(Arrays.asList(id), PlayGamesServer.matchIds("pb"));
        // No answers on either side, so both scores are 0 and the match is a draw.
        play(b, 0);
        assertResult(b, "Draw with Alice!", 0, 0);

        // Alice's own score screen has to close before she can open the inbox.
        home(a);
        open(a, id);
        assertResult(a, "Draw with Bob!", 0, 0);
    }

    @Test
    public void matchOnTheOtherPlayersTurnWarnsAndCanBeCancelled() {
        MultiplyActivity a = start("pa", "Alice");
        MultiplyActivity b = start("pb", "Bob");
        signIn(a, R.id.sign_in_button);
        signIn(b, R.id.sign_in_button);
        multiplayer(a);
        pickOpponent(a, "pb");
        play(a, 0);
        home(a);

        String id = PlayGamesServer.matchIds("pa").get(0);
        // Bob opens the match first, so it is his turn when Alice opens it.
        open(b, id);
        open(a, id);
        assertEquals("It's not your turn.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // After the warning, Alice stays on the action screen, where the match can be cancelled.
        assertTrue(Host.shown(a, R.id.choose_action_layout));

        Host.click(a, R.id.CancelMatchButton);
        assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, PlayGamesServer.matchStatus(id));
        assertEquals("This match was canceled.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Bob's turn, under way when Alice cancelled, is refused, and he is told so.
        play(b, 0);
        // Bob's turn is refused because the match is already cancelled.
        assertEquals(b.getString(R.string.MatchError), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void turnEndsUnlockAchievementsInOrderAndSubmitScore() {
        MultiplyActivity a = start("pa", "Alice");
        signIn(a, R.id.sign_in_button);
        multiplayer(a);
        pickOpponent(a, "pb");
        play(a, 3);
        // One turn of 30 points unlocks the first achievement and submits 30 to the high score
        // board.
        assertEquals(Achievement.STATE_UNLOCKED, PlayGamesServer.achievementState("pa", "achievement_first_battle"));
        assertEquals(30, PlayGamesServer.bestScore("pa", "leaderboard_highscore"));

        home(a);
        Host.click(a, R.id.HighscoreButton);
        assertEquals("leaderboard_highscore",
                started(a, PlayGamesServer.ACTION_LEADERBOARD).getStringExtra("leaderboard_id"));

        // Achievements are loaded at sign-in: the next session's turn goes to the next one.
        Host.click(a, R.id.sign_out_button);
        signIn(a, R.id.sign_in_button);
        multiplayer(a);
        pickOpponent(a, "pb");
        play(a, 0);
        // After a new sign-in, the turn adds a step to the first achievement and unlocks the
        // second.
        assertEquals(1, PlayGamesServer.achievementSteps("pa", "achievement_first_battle"));
        assertEquals(Achievement.STATE_UNLOCKED, PlayGamesServer.achievementState("pa", "achievement_second_battle"));

        // Two more sessions: the third achievement at level 2 (80 points), the fourth at level 3 (140).
        for (int answers : new int[]{8, 11}) {
            home(a);
            Host.click(a, R.id.sign_out_button);
            signIn(a, R.id.sign_in_button);
            multiplayer(a);
            pickOpponent(a, "pb");
            play(a, answers);
        }
        assertEquals(1, PlayGamesServer.achievementSteps("pa", "achievement_battle_master"));
        // The third achievement shows one step and the fourth is unlocked.
        assertEquals(Achievement.STATE_UNLOCKED, PlayGamesServer.achievementState("pa", "achievement_grand_master"));
    }

    @Test
    public void multiplayerWhileSignedOutSignsInThenOpensPicker() {
        MultiplyActivity a = start("pa", "Alice");
        multiplayer(a);
        assertTrue(Host.shown(a, R.id.choose_action_layout));
        // Signed out, choosing multiplayer leaves the player on the action screen and starts no
        // picker.
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        signIn(a, R.id.sign_in_button2);
        // Signing in from this screen goes on to the opponent picker that was asked for before.
        started(a, PlayGamesServer.ACTION_SELECT_OPPONENTS);
    }

    @Test
    public void quickMatchWhileSignedOutPlaysSinglePlayerGame() {
        MultiplyActivity a = start("pa", "Alice");
        multiplayer(a);
        Host.click(a, R.id.QuickMatchButton);
        // Signed out, a quick match starts an ordinary game that ends at the score table.
        assertTrue(Host.shown(a, R.id.game_layout));
        play(a, 0);
        assertTrue(Host.shown(a, R.id.scoretable_layout));
    }

    @Test
    public void nextParticipantFollowsListWrapsOnlyWithoutOpenSlot() {
        MultiplyActivity a = start("pa", "Alice");
        signIn(a, R.id.sign_in_button);
        // Alice is seat p_1 among two with no open slot, so the next turn is p_2's.
        a.mMatch = match(0, "pa", "pb");
        assertEquals("p_2", a.getNextParticipantId());
        a.mMatch = match(0, "pb", "pa");
        // Alice is the last seat, so the turn wraps around to p_1.
        assertEquals("p_1", a.getNextParticipantId());
        a.mMatch = match(1, "pb", "pa");
        // With one slot open, wrapping is not allowed and there is no next participant.
        assertNull(a.getNextParticipantId());
    }

    // ---- the player's and the host's part ----

    private static MultiplyActivity start(String player, String name) {
        ActivityController<MultiplyActivity> c = Robolectric.buildActivity(MultiplyActivity.class);
        // The player has to be set before setup, since the activity may connect while it is being
        // created.
        PlayGamesServer.setPlayer(c.get(), player, name);
        c.setup();
        Host.idle();
        return c.get();
    }

    private static Intent started(MultiplyActivity a, String action) {
        // Takes the next activity started for a result, so each call consumes one started screen,
        // and fails if none was started or its action differs.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(action + " not started", r);
        assertEquals(action, r.intent.getAction());
        return r.intent;
    }

    private static void answer(MultiplyActivity a, String action, int code, Intent result) {
        // The result goes back with the request code of the intent that was started, which is what
        // onActivityResult checks.
        shadowOf(a).receiveResult(started(a, action), code, result);
        Host.idle();
    }

    private static void signIn(MultiplyActivity a, int button) {
        Host.click(a, button);
        PlayGamesServer.answerSignIn(a, true);
        answer(a, PlayGamesServer.ACTION_SIGN_IN, Activity.RESULT_OK, null);
    }

    private static void assertSignedIn(MultiplyActivity a, boolean in) {
        // Signed in means the leaderboard and inbox buttons are enabled, both sign-out buttons
        // show and both sign-in buttons are gone; signed out is the reverse.
        assertEquals(in, a.findViewById(R.id.HighscoreButton).isEnabled());
        assertEquals(in, a.findViewById(R.id.LookAtMatchesButton).isEnabled());
        int signIn = in ? View.GONE : View.VISIBLE;
        int signOut = in ? View.VISIBLE : View.GONE;
        assertEquals(signIn, a.findViewById(R.id.sign_in_button).getVisibility());
        assertEquals(signIn, a.findViewById(R.id.sign_in_button2).getVisibility());
        assertEquals(signOut, a.findViewById(R.id.sign_out_button).getVisibility());
        assertEquals(signOut, a.findViewById(R.id.sign_out_button2).getVisibility());
    }

    /** Multiplication with the full keypad, multiplayer switched on. */
    private static void multiplayer(MultiplyActivity a) {
        Host.click(a, R.id.PlayButton);
        for (int id : new int[]{R.id.MultiplayerSwitch, R.id.KeyboardModeSwitch}) {
            // A click toggles the switch, so it is clicked only when off; clicking a switch that
            // is already on would turn it off.
            if (!((Switch) a.findViewById(id)).isChecked()) Host.click(a, id);
        }
        Host.click(a, R.id.MultiplicationButton);
    }

    private static void pickOpponent(MultiplyActivity a, String opponent) {
        // One invited player and no auto-match slots, so the match has exactly these two players.
        answer(a, PlayGamesServer.ACTION_SELECT_OPPONENTS, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(opponent)))
                .putExtra("min_automatch_players", 0).putExtra("max_automatch_players", 0));
    }

    /** Opens the match from the inbox (LookAtMatchesButton). */
    private static void open(MultiplyActivity a, String matchId) {
        Host.click(a, R.id.LookAtMatchesButton);
        Intent inbox = started(a, PlayGamesServer.ACTION_INBOX);
        // The inbox intent lists the player's matches; the one with this id is returned as the
        // inbox result.
        for (TurnBasedMatch m : inbox.<TurnBasedMatch>getParcelableArrayListExtra("matches")) {
            if (m.getMatchId().equals(matchId)) {
                shadowOf(a).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra("turn_based_match", m));
                Host.idle();
                return;
            }
        }
        fail(matchId + " not in the inbox");
    }

    /** Answers this many tasks at once (10 points each at level 1), then lets the game clock run out. */
    private static void play(MultiplyActivity a, int answers) {
        assertTrue(Host.shown(a, R.id.game_layout));
        for (int i = 0; i < answers; i++) {
            // Reads the task, types the answer by the digit labels the buttons show, then presses
            // Check.
            Host.type(a, Host.answer(a));
            Host.button(a.findViewById(R.id.MultiplyActivityNumPadFrameLayout), "Check").performClick();
            Host.idle();
        }
        // Runs the clock a second at a time, at most 60 s, until the game screen closes.
        for (int s = 0; s < 60 && Host.shown(a, R.id.game_layout); s++) Host.advance(1000);
        assertFalse(Host.shown(a, R.id.game_layout));
    }

    /** Waits until the score screen has closed by itself. */
    private static void home(MultiplyActivity a) {
        // Waits a second at a time, at most 60 s, until the menu comes back.
        for (int s = 0; s < 60 && !Host.shown(a, R.id.MenuLayout); s++) Host.advance(1000);
        assertTrue(Host.shown(a, R.id.MenuLayout));
    }

    private static void assertResult(MultiplyActivity a, String result, int yours, int opponents) {
        assertTrue(Host.shown(a, R.id.matchresult_layout));
        assertEquals(result, Host.text(a, R.id.GameOverLayoutResultTextView));
        assertEquals("Your score: " + yours, Host.text(a, R.id.GameOverLayoutYourScoreTextView));
        assertEquals("Opponent's score: " + opponents, Host.text(a, R.id.GameOverLayoutOponentScoreTextView));
    }

    private static TurnBasedMatch match(int openSlots, String... players) {
        ArrayList<Participant> seats = new ArrayList<>();
        // Seats are named p_1, p_2 and so on, in the order the players are given.
        for (int i = 1; i <= players.length; i++) seats.add(new Participant("p_" + i, players[i - 1]));
        // The match is created by "pa", active and on "pa"'s turn, with the players in the given
        // order and the given number of open slots.
        return new TurnBasedMatch("m", "pa", TurnBasedMatch.MATCH_STATUS_ACTIVE, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN,
                null, seats, new ArrayList<>(Arrays.asList(players)), openSlots, false);
    }
}
