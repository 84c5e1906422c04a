/*
 * Robolectric tests that drive MultiplyActivity the way a player would, through the Host helpers
 * for clicking, typing answers, running the main looper and moving time forward. The start, play
 * and check helpers build the shared paths: a fresh activity, a game of one operation with a
 * chosen keypad and level, and a press of Check. The settings tests start a second activity and
 * read its switches, so values must be saved outside the first instance. The game tests take the
 * expected answer from Host.answer, so they pass for any random task.
 */
package com.software.altemic.countbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.Switch;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 to 8: the menus, settings, both pads, the hard level, the four operations and back. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private static MultiplyActivity start() {
        // setup runs create, start and resume. Idling the main looper afterwards lets work posted
        // during startup finish before any assertion.
        MultiplyActivity activity = Robolectric.buildActivity(MultiplyActivity.class).setup().get();
        Host.idle();
        return activity;
    }

    private static boolean keepsScreenOn(MultiplyActivity activity) {
        return shadowOf(activity.getWindow()).getFlag(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Opens the play menu, sets its switches and the hard level, and starts the operation. */
    private static MultiplyActivity play(int operation, boolean fullKeypad, boolean hard) {
        MultiplyActivity activity = start();
        ((Switch) activity.findViewById(R.id.LevelSwitch)).setChecked(hard);
        // The hard level is set before Play is clicked and the keypad switch after it, on the play
        // screen. The operation button then starts the game.
        Host.click(activity, R.id.PlayButton);
        ((Switch) activity.findViewById(R.id.KeyboardModeSwitch)).setChecked(fullKeypad);
        Host.click(activity, operation);
        return activity;
    }

    private static void check(MultiplyActivity activity) {
        // Check is found by its label inside the pad's frame. Idling afterwards lets the result
        // show before the caller asserts.
        Host.button(activity.findViewById(R.id.MultiplyActivityNumPadFrameLayout), "Check").performClick();
        Host.idle();
    }

    @Test
    public void startShowsTheMainMenu() {
        MultiplyActivity activity = start();

        assertTrue(Host.shown(activity, R.id.MenuLayout));
        assertEquals("Hello !", Host.text(activity, R.id.HelloTextView));
        assertFalse(activity.findViewById(R.id.HighscoreButton).isEnabled());
        assertFalse(activity.findViewById(R.id.LookAtMatchesButton).isEnabled());
        assertTrue(Host.shown(activity, R.id.sign_in_button));
        assertFalse(Host.shown(activity, R.id.sign_out_button));
        // A PopupMenu supplies a Menu to inflate into. The test only needs onOptionsItemSelected
        // to report the settings item as handled.
        Menu menu = new PopupMenu(activity, null).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
        assertTrue(keepsScreenOn(activity));
    }

    @Test
    public void settingsAreSavedAndComeBackAtTheNextStart() {
        MultiplyActivity activity = start();
        Host.click(activity, R.id.SettingsButton);
        assertTrue(Host.shown(activity, R.id.SettingsLayout));

        // performClick toggles each switch. Keep-screen-on goes off and the window flag clears at
        // once, and the level switch is toggled, which the next activity must show as on.
        activity.findViewById(R.id.SettingsKeepScreenOn).performClick();
        assertFalse(keepsScreenOn(activity));
        activity.findViewById(R.id.LevelSwitch).performClick();

        // A second activity plays the part of the next start. Auto login was never touched, so it
        // must come back off.
        MultiplyActivity next = start();
        assertTrue(((Switch) next.findViewById(R.id.LevelSwitch)).isChecked());
        assertFalse(((Switch) next.findViewById(R.id.SettingsKeepScreenOn)).isChecked());
        assertFalse(((Switch) next.findViewById(R.id.SettingsAutoLogin)).isChecked());
        assertFalse(keepsScreenOn(next));
    }

    @Test
    public void playMenuSwitchesAreSaved() {
        MultiplyActivity activity = start();
        Host.click(activity, R.id.PlayButton);
        assertTrue(Host.shown(activity, R.id.PlayLayout));
        assertTrue(Host.shown(activity, R.id.DivideButton));

        activity.findViewById(R.id.MultiplayerSwitch).performClick();
        activity.findViewById(R.id.KeyboardModeSwitch).performClick();

        // Both switches were clicked once, so the new activity must show both of them on.
        MultiplyActivity next = start();
        assertTrue(((Switch) next.findViewById(R.id.MultiplayerSwitch)).isChecked());
        assertTrue(((Switch) next.findViewById(R.id.KeyboardModeSwitch)).isChecked());
    }

    @Test
    public void fullKeypadGameRunsFromTheFirstTaskToTheMenu() {
        MultiplyActivity activity = play(R.id.MultiplicationButton, true, false);
        assertTrue(Host.shown(activity, R.id.game_layout));
        assertTrue(Host.text(activity, R.id.MultiplyActivityTaskTextView).endsWith(" = ?"));

        // A wrong digit is deleted with Correct before the answer goes in.
        Host.advance(1000);
        Host.type(activity, 0);
        Host.type(activity, 9);
        Host.click(activity, R.id.CorrectButton);
        Host.type(activity, Host.answer(activity));
        // Points are read before Check because timeLeft keeps falling. 2 * timeLeft is divided by
        // 1000 in integers, so 4000 ms gives 8 and 3500 gives 7. The check points >= 7 therefore
        // needs at least 3.5 s left.
        int points = 2 * activity.timeLeft / 1000;
        check(activity);
        assertEquals("Correct", Host.text(activity, R.id.MultiplyActivityMessageTextView));
        // Level 1: multiplier 2 times the seconds left of the task, about 4 of 5.
        assertTrue(points >= 7);
        assertEquals("Score: " + points, Host.text(activity, R.id.MultiplyActivityScoreTextView));

        // One more than the answer is always wrong, and the score must come back to 0.
        Host.type(activity, Host.answer(activity) + 1);
        check(activity);
        assertEquals("Incorrect", Host.text(activity, R.id.MultiplyActivityMessageTextView));
        assertEquals("Score: 0", Host.text(activity, R.id.MultiplyActivityScoreTextView));

        // The task times out after its 5 s, then "Get ready" shows for 1 s of a 30 s game.
        Host.advance(4500);
        // Poll in 100 ms steps, at most 70 of them (7 s), until the task line shows Get ready.
        for (int step = 0; step < 70 && !Host.text(activity, R.id.MultiplyActivityTaskTextView).equals("Get ready"); step++) {
            Host.advance(100);
        }
        assertEquals("Get ready", Host.text(activity, R.id.MultiplyActivityTaskTextView));
        assertEquals("0.0", Host.text(activity, R.id.MultiplyActivityMiSecondsLeft));
        int secondsLeft = Integer.parseInt(Host.text(activity, R.id.MultiplyActivitySecondsLeft));
        // The check accepts a window rather than one value, because the poll above stops on a 100
        // ms step.
        assertTrue(secondsLeft >= 22 && secondsLeft <= 24);
        assertTrue(Host.shown(activity, R.id.MultiplyActivityTimeView));

        // 40 s is well past the game's end, so the score table must be showing with the final
        // score 0.
        Host.advance(40_000);
        assertTrue(Host.shown(activity, R.id.scoretable_layout));
        assertEquals("-> 0", Host.text(activity, R.id.scoretable_actualscoreTextView));
        // 15 s of score table, paused for the 5 s the interstitial is open.
        Host.advance(21_000);
        assertTrue(Host.shown(activity, R.id.MenuLayout));
    }

    @Test
    public void yesNoGameScoresWhetherTheEquationIsTrue() {
        MultiplyActivity activity = play(R.id.AddingButton, false, false);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("YesNoNumPad"));

        // The expected score is summed before each click, from the time left at that moment.
        int score = 0;
        for (int task = 0; task < 4; task++) {
            // Level 1: multiplier 2 times the seconds left of the task.
            score += 2 * activity.timeLeft / 1000;
            // An answer of 1 is taken as a true equation and gets Yes; anything else gets No.
            String pressed = Host.answer(activity) == 1 ? "Yes" : "No";
            Host.button(activity.findViewById(R.id.MultiplyActivityNumPadFrameLayout), pressed).performClick();
            assertEquals("Correct", Host.text(activity, R.id.MultiplyActivityMessageTextView));
            assertEquals("Score: " + score, Host.text(activity, R.id.MultiplyActivityScoreTextView));
        }
    }

    @Test
    public void hardLevelShufflesTheKeypadAndTheAnswerFollowsTheLabels() {
        MultiplyActivity activity = play(R.id.MultiplicationButton, true, true);
        NumPadFragment pad = activity.numPadFragment;
        Button[] buttons = {pad.button0, pad.button1, pad.button2, pad.button3, pad.button4,
                pad.button5, pad.button6, pad.button7, pad.button8, pad.button9};
        String[] labels = new String[10];
        boolean shuffled = false;
        // Across five tasks, the labels must be a permutation of 0 to 9 each time, so sorted and
        // joined they give 0123456789. At least one task must show them out of order.
        for (int task = 0; task < 5; task++) {
            // The pad follows the game's type, not the switch (a match's type may differ from it).
            ((Switch) activity.findViewById(R.id.KeyboardModeSwitch)).setChecked(task % 2 == 0);
            for (int i = 0; i < 10; i++) labels[i] = buttons[i].getText().toString();
            shuffled |= !Arrays.equals(labels, new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"});
            Arrays.sort(labels);
            assertEquals("0123456789", String.join("", labels));

            // Passing with shuffled labels means each digit entered is the one its button shows.
            Host.type(activity, Host.answer(activity));
            check(activity);
            assertEquals("Correct", Host.text(activity, R.id.MultiplyActivityMessageTextView));
        }
        assertTrue(shuffled);
    }

    @Test
    public void hardLevelSwapsYesAndNo() {
        MultiplyActivity activity = play(R.id.SubtractionButton, false, true);
        boolean swapped = false;
        // Over 30 tasks, the Yes button must carry the label No at least once. Buttons are pressed
        // by label, and every answer must still be Correct.
        for (int task = 0; task < 30; task++) {
            swapped |= activity.yesNoFragment.YesButton.getText().toString().equals("No");
            String pressed = Host.answer(activity) == 1 ? "Yes" : "No";
            Host.button(activity.findViewById(R.id.MultiplyActivityNumPadFrameLayout), pressed).performClick();
            assertEquals("Correct", Host.text(activity, R.id.MultiplyActivityMessageTextView));
        }
        assertTrue(swapped);
    }

    @Test
    public void eachOperationGivesItsTask() {
        String[][] operations = {{"x", "× Multiply"}, {"+", "+ Add"}, {"-", "− Subtract"}, {"/", "÷ Divide"}};
        int[] buttons = {R.id.MultiplicationButton, R.id.AddingButton, R.id.SubtractionButton, R.id.DivideButton};
        for (int op = 0; op < 4; op++) {
            MultiplyActivity activity = play(buttons[op], true, false);
            assertEquals(operations[op][1], Host.text(activity, R.id.TitleTextView));
            for (int task = 0; task < 10; task++) {
                // The task reads "a op b = ?", so splitting on spaces puts the operator at
                // parts[1] and the operands at 0 and 2.
                String[] parts = Host.text(activity, R.id.MultiplyActivityTaskTextView).trim().split(" ");
                assertEquals(operations[op][0], parts[1]);
                int a = Integer.parseInt(parts[0]);
                int b = Integer.parseInt(parts[2]);
                assertTrue(a >= 2 && b >= 2);
                // Subtraction keeps a at least b, so results are not negative. Division keeps a a
                // multiple of b, so results are whole.
                if (op == 2) assertTrue(a >= b);
                if (op == 3) assertEquals(0, a % b);

                Host.type(activity, Host.answer(activity));
                check(activity);
                assertEquals("Correct", Host.text(activity, R.id.MultiplyActivityMessageTextView));
            }
        }
    }

    @Test
    public void backEndsAGameThenReturnsToTheMenuThenCloses() {
        MultiplyActivity activity = play(R.id.DivideButton, true, false);
        // Back during a game, two seconds in, ends it at the score table with no interstitial
        // open.
        Host.advance(2000);
        activity.onBackPressed();
        Host.idle();
        assertTrue(Host.shown(activity, R.id.scoretable_layout));
        assertFalse(activity.adService.getInterstitialAd().isShowing());

        activity.onBackPressed();
        assertTrue(Host.shown(activity, R.id.MenuLayout));
        Host.click(activity, R.id.PlayButton);
        // Back from the play screen returns to the menu without finishing the activity. Only back
        // on the menu finishes it.
        activity.onBackPressed();
        assertTrue(Host.shown(activity, R.id.MenuLayout));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
