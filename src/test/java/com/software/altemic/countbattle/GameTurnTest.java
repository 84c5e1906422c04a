/*
 * Tests how GameTurn writes its turn data to JSON bytes and reads it back for two seats, p_1 and
 * p_2. persist puts only the current player's score into the object it is given, keeps that
 * object's GameType and sets RoundNo, while unpersist falls back to round 1 and multiplication
 * with the full keypad when fields or the data are missing. setUp clears the scores before each
 * test.
 */
package com.software.altemic.countbattle;

import static org.junit.Assert.*;

import com.google.android.gms.games.multiplayer.Participant;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The turn data that passes between the two players of a match. */
@RunWith(RobolectricTestRunner.class)
public class GameTurnTest {

    private static final ArrayList<Participant> SEATS =
            new ArrayList<>(Arrays.asList(new Participant("p_1", "Alice"), new Participant("p_2", "Bob")));

    @Before
    public void setUp() {
        // Any instance reaches the shared scores, so clearing them through a throwaway one keeps
        // one test's scores out of the next.
        new GameTurn().getParticipants().clear(); // the scores are static
    }

    @Test
    public void persistWritesOnlyTheCurrentScoreKeepsTheTypeAndSetsTheRound() throws Exception {
        GameTurn turn = new GameTurn();
        turn.setScore(30, "p_1", GameType.ADDITION_YESNO_MULTIPLAYER);
        // The last score set is the current one: p_2 with 10, so p_1's 30 is never written.
        turn.setScore(10, "p_2", GameType.ADDITION_YESNO_MULTIPLAYER);
        turn.setRoundNo(2);

        JSONObject fresh = json(turn.persist(null));
        assertFalse(fresh.has("p_1"));
        assertEquals(10, fresh.getInt("p_2"));
        assertEquals((int) GameType.getId(GameType.ADDITION_YESNO_MULTIPLAYER), fresh.getInt("GameType"));
        assertEquals(2, fresh.getInt("RoundNo"));

        // On an existing object, p_1's 25 and GameType 7 are kept, p_2's 10 is added and RoundNo
        // becomes 2.
        JSONObject onTop = json(turn.persist(new JSONObject("{\"p_1\":25,\"GameType\":7,\"RoundNo\":1}")));
        assertEquals(25, onTop.getInt("p_1"));
        assertEquals(10, onTop.getInt("p_2"));
        assertEquals(7, onTop.getInt("GameType"));
        assertEquals(2, onTop.getInt("RoundNo"));

        // Read as p_1, the 25 is the player's own score and p_2's 10 is the opponent's, while
        // GameType 7 reads back as division on the full keypad.
        GameTurn read = GameTurn.unpersist(turn.persist(onTop), SEATS, "p_1");
        assertEquals(GameType.DIVISION_FULL_MULTIPLAYER, read.getGameType());
        assertEquals(2, read.getRoundNo());
        assertEquals(25, read.GetParticipantScore("p_1"));
        assertEquals(10, read.getOponentScore());
    }

    @Test
    public void unpersistFallsBackToRoundOneAndMultiplyFull() {
        // The round is set to 2 on another instance first, so a round left over from it would show
        // up if unpersist did not reset it to 1.
        new GameTurn().setRoundNo(2);
        GameTurn none = GameTurn.unpersist(null, SEATS, "p_1");
        assertEquals(1, none.getRoundNo());

        new GameTurn().setRoundNo(2);
        // The data has no GameType and no RoundNo, only p_2's score, which becomes the opponent
        // score for p_1.
        GameTurn bare = GameTurn.unpersist("{\"p_2\":4}".getBytes(StandardCharsets.UTF_8), SEATS, "p_1");
        assertEquals(GameType.MULTIPLY_FULL_MULTIPLAYER, bare.getGameType());
        assertEquals(1, bare.getRoundNo());
        assertEquals(4, bare.getOponentScore());
    }

    private static JSONObject json(byte[] data) throws Exception {
        return new JSONObject(new String(data, StandardCharsets.UTF_8));
    }
}
