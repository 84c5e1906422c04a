// Stand-in for Google Play Games services (not served here): a turn-based match as one player
// sees it at one moment. A Parcel carries only the match id and that player; reading it back
// gives the match as the server has it then.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Holds one match as one player sees it. playerIds and participants are parallel lists, so
 * getParticipantId finds a player's seat by list index. The constructor copies both lists, and the
 * getters return new copies of the lists and a clone of the data, so callers cannot change the
 * snapshot.
 */
public final class TurnBasedMatch implements Parcelable {

    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_EXPIRED = 3;
    public static final int MATCH_STATUS_CANCELED = 4;

    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    private final String viewerPlayerId;
    private final int status;
    private final int turnStatus;
    private final byte[] data;
    private final ArrayList<Participant> participants;
    private final ArrayList<String> playerIds; // playerIds.get(i) sits in participants.get(i)
    private final int availableAutoMatchSlots;
    private final boolean canRematch;

    public TurnBasedMatch(String matchId, String viewerPlayerId, int status, int turnStatus, byte[] data,
                          ArrayList<Participant> participants, ArrayList<String> playerIds,
                          int availableAutoMatchSlots, boolean canRematch) {
        this.matchId = matchId;
        this.viewerPlayerId = viewerPlayerId;
        this.status = status;
        this.turnStatus = turnStatus;
        this.data = data;
        this.participants = new ArrayList<Participant>(participants);
        this.playerIds = new ArrayList<String>(playerIds);
        this.availableAutoMatchSlots = availableAutoMatchSlots;
        this.canRematch = canRematch;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getStatus() {
        return status;
    }

    public int getTurnStatus() {
        return turnStatus;
    }

    // Null until the first turn is taken.
    public byte[] getData() {
        return data == null ? null : data.clone();
    }

    public ArrayList<Participant> getParticipants() {
        return new ArrayList<Participant>(participants);
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    // Null if the player is not in this match.
    public String getParticipantId(String playerId) {
        // If a player id appears twice, indexOf gives the earlier seat.
        int index = playerIds.indexOf(playerId);
        return index < 0 ? null : participants.get(index).getParticipantId();
    }

    public int getAvailableAutoMatchSlots() {
        return availableAutoMatchSlots;
    }

    public boolean canRematch() {
        return canRematch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(matchId);
        out.writeString(viewerPlayerId);
    }

    public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            String matchId = in.readString();
            String viewerPlayerId = in.readString();
            return PlayGamesServer.snapshot(matchId, viewerPlayerId);
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };

    @Override
    public String toString() {
        return "TurnBasedMatch{" + matchId + " seen by " + viewerPlayerId + ", status=" + status
                + ", turnStatus=" + turnStatus + ", participants=" + getParticipantIds() + "}";
    }
}
