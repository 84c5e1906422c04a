/*
 * Plain unit tests, with no Android runner, of the rule classes the games use: Data's
 * points-to-level thresholds, Score's floor at zero, UserResult's digit entry, GameType's name and
 * id conversions, and OperationBase's fake results. Each test builds its own objects and probes
 * the edges of one rule, so a changed threshold or name format fails here.
 */
package com.software.altemic.countbattle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the games rest on: levels, the score, digit entry, game type names, fake results. */
public class RulesTest {

    @Test
    public void levelsFollowThePoints() {
        Data data = new Data();
        // Each pair is points, then expected level. The pairs 70/71, 130/131 and 200/201 pin the
        // borders, -5 shows that negative points still give level 1, and 5000 shows that level 4
        // is the top.
        int[][] pointsAndLevel = {{-5, 1}, {70, 1}, {71, 2}, {130, 2}, {131, 3}, {200, 3}, {201, 4}, {1000, 4}, {5000, 4}};
        for (int[] pair : pointsAndLevel) {
            assertEquals("points " + pair[0], pair[1], data.WhichLevel(pair[0]).getNumber());
        }
    }

    @Test
    public void scoreNeverDropsBelowZero() {
        Score score = new Score();
        score.updatePoints(true, 8);
        score.updatePoints(false, 5);
        assertEquals(3, score.getPoints());
        // From 3, a loss of 8 would give -5, and the assertion needs it held at 0.
        score.updatePoints(false, 8);
        assertEquals(0, score.getPoints());
    }

    @Test
    public void digitsBuildAtMostFourDigitsAndDeleteTakesTheLast() {
        UserResult result = new UserResult();
        result.setNum(0);
        assertEquals(0, result.GetResult());
        // The leading zero does not take one of the four places, since 4, 0, 7 and 1 still fit
        // after it. The fifth digit, 9, is dropped, which gives 4071.
        for (int digit : new int[]{4, 0, 7, 1, 9}) result.setNum(digit);
        assertEquals(4071, result.GetResult());

        result.DeleteOne();
        // Each delete removes the last digit, so 4071 becomes 407 and then 40.
        result.DeleteOne();
        assertEquals(40, result.GetResult());
        result.setNum(5);
        assertEquals(405, result.GetResult());

        result.ClearResult();
        // Deleting from a cleared result must leave 0 and not fail.
        result.DeleteOne();
        assertEquals(0, result.GetResult());
    }

    @Test
    public void gameTypeNamesConvert() {
        assertEquals("ADDITION_YESNO_HARD", GameType.ChangeToSinglePlayer("ADDITION_YESNO_MULTIPLAYER_HARD", true));
        assertEquals("DIVISION_FULL_MULTIPLAYER", GameType.ChangeToSinglePlayer("DIVISION_FULL", false));
        assertEquals("MULTIPLY_FULL", GameType.ChangeToSinglePlayer("MULTIPLY_FULL", true));
        assertEquals("SUBTRACTION_FULL_MULTIPLAYER_HARD", GameType.ChangeToHard("SUBTRACTION_FULL_MULTIPLAYER"));
        assertEquals("MULTIPLY_FULL", GameType.BaseGameType("MULTIPLY_FULL_HARD"));
        assertEquals("MULTIPLY_FULL", GameType.BaseGameType("MULTIPLY_FULL"));

        for (int id = 1; id <= 16; id++) {
            String name = GameType.getString(id);
            assertEquals(id, (int) GameType.getId(name));
            assertTrue(GameType.IsMultiplayer(name));
        }
        // Ids cover only the multiplayer names, so a single-player name maps to -1 and an id past
        // 16 maps to an empty string.
        assertEquals(-1, (int) GameType.getId(GameType.MULTIPLY_FULL));
        assertEquals("", GameType.getString(17));
        assertFalse(GameType.IsFullKeyboard(GameType.DIVISION_YESNO_HARD));
        assertEquals("Subtraction", GameType.getName("subtraction_yesno"));
        assertEquals("GAME", GameType.getName(""));
    }

    @Test
    public void fakeResultsStayWithinTheLevelsRange() {
        new Data();
        Level level = Data.GetLevel(3);
        OperationBase operation = new Multiply();
        boolean moved = false;
        for (int task = 0; task < 50; task++) {
            operation.setNumbers(level);
            int fake = operation.getFakeResult(level);
            // The fake must lie strictly closer to the true result than the level's fakeRangeTo,
            // and the no-argument getFakeResult must return the same value. The moved flag proves
            // that at least one of the 50 fakes differs from the answer.
            assertTrue(Math.abs(fake - operation.getResult()) < level.getFakeRangeTo());
            assertEquals(fake, operation.getFakeResult());
            moved |= fake != operation.getResult();
        }
        assertTrue(moved);
    }
}
