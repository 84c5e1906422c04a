package com.software.altemic.countbattle;

import android.util.Log;

import com.google.android.gms.games.multiplayer.Participant;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds turn data exchanged as UTF-8 JSON. Scores, the current participant id and the round number
 * are static and shared by every instance; only gameType belongs to the instance.
 */
public class GameTurn {

    public static final String GameType_TAG = "GameType";
    public static final String GameTurn_TAG = "GameTurn";
    public static final String RoundNo_TAG = "RoundNo";

    private static Map<String, Integer> _participants = new HashMap<String, Integer>();

    private static String _currentParticipantId;
    private static int RoundNo = 1;

    private String gameType = "";

    /**
     * Constructing any GameTurn resets the shared round number to 1.
     */
    public GameTurn() {
        GameTurn.RoundNo = 1;
    }

    public void setScore(int Score, String ParticipantId, String GameType) {
        _currentParticipantId = ParticipantId;
        _participants.put(ParticipantId, Score);
        gameType = GameType;
    }

    public String getGameType() {
        return gameType;
    }

    public String getCurrentParticipantId() {
        return _currentParticipantId;
    }

    public void setGameType(String type) {
        this.gameType = type;
    }

    public Map<String, Integer> getParticipants() {
        return _participants;
    }

    /**
     * Writes only the current participant's score, keyed by their id. The game type is added only
     * if absent, while RoundNo is always overwritten. Other keys already in retVal are kept.
     */
    public byte[] persist(JSONObject retVal) {

        if (retVal == null) {
            retVal = new JSONObject();
        }

        try {

            for (Map.Entry<String, Integer> keyValue : this.getParticipants().entrySet()) {
                if (keyValue.getKey().equals(_currentParticipantId)) {
                    retVal.put(keyValue.getKey(), keyValue.getValue());
                }
            }
            // Types without an id (-1) are left out, and unpersist then falls back to
            // MULTIPLY_FULL_MULTIPLAYER.
            if ((retVal.has(GameType_TAG)) == false && (GameType.getId(gameType) != -1))
                retVal.put(GameType_TAG, GameType.getId(gameType));
            retVal.put(RoundNo_TAG, GameTurn.RoundNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the partly filled object is still serialized.
        String st = retVal.toString();

        Log.d(GameTurn_TAG, "==== PERSISTING\n" + st);

        return st.getBytes(Charset.forName("UTF-8"));
    }

    /**
     * Returns the first id other than the current one in HashMap iteration order, which is
     * unspecified. With more than two participants the choice is arbitrary, and an empty string
     * means there is no opponent.
     */
    public String getOponentId() {
        for (Map.Entry<String, Integer> keyValue : this.getParticipants().entrySet()) {
            if (!keyValue.getKey().equals(_currentParticipantId)) {
                return keyValue.getKey();
            }
        }

        return "";
    }

    /**
     * Same selection rule as getOponentId; -1 means there is no other participant.
     */
    public int getOponentScore() {
        for (Map.Entry<String, Integer> keyValue : this.getParticipants().entrySet()) {
            if (!keyValue.getKey().equals(_currentParticipantId))
                return keyValue.getValue();
        }
        return -1;
    }

    public int getRoundNo() {
        return RoundNo;
    }

    public void setRoundNo(int roundNo) {
        RoundNo = roundNo;
    }

    public int GetParticipantScore(String id) {

        // Returns -1 for an id that has no recorded score.
        int currentParticipantScore = -1;

        if (_participants.containsKey(id))
            currentParticipantScore = _participants.get(id);

        return currentParticipantScore;

    }

    /**
     * Sets the shared current id first, even when the input is null. A null array yields a fresh
     * turn in round 1. Scores are added only for listed participants present in the JSON, and
     * existing entries are not removed.
     */
    public static GameTurn unpersist(byte[] byteArray, ArrayList<Participant> Participants, String CurrentParticipant)
    {
        _currentParticipantId = CurrentParticipant;

        GameTurn returnValue;

        if (byteArray == null) {
            Log.d(GameTurn_TAG, "Empty array---possible bug.");
            return new GameTurn();
        }

        String st = null;
        try {
            st = new String(byteArray, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        Log.d(GameTurn_TAG, "====UNPERSIST \n" + st);

        returnValue = new GameTurn();

        try {
            JSONObject obj = new JSONObject(st);

            Iterator<Participant> it = Participants.iterator();
            Participant participant;
            while (it.hasNext())
            {
                participant = it.next();
                String Id = participant.getParticipantId();
                if (obj.has(Id))
                    _participants.put(Id, obj.getInt(Id));
            }

            _participants = returnValue.getParticipants();

            if (obj.has(GameType_TAG))
                returnValue.gameType = GameType.getString(obj.getInt(GameType_TAG));
            else
                returnValue.gameType = GameType.MULTIPLY_FULL_MULTIPLAYER;

            // A missing RoundNo resets the shared round to 1.
            if (obj.has(RoundNo_TAG))
                GameTurn.RoundNo = obj.getInt(RoundNo_TAG);
            else
                GameTurn.RoundNo = 1;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnValue;
    }

}
