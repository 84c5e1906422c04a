// Stand-in for Google Play Games services (not served here): how a new match is to be set up.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * build copies the builder's invited player ids, but keeps the same auto-match Bundle object, so
 * later edits to that Bundle show through.
 */
public final class TurnBasedMatchConfig {

    private final ArrayList<String> invitedPlayerIds;
    private final Bundle autoMatchCriteria;

    private TurnBasedMatchConfig(Builder builder) {
        invitedPlayerIds = new ArrayList<String>(builder.invitedPlayerIds);
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ArrayList<String> getInvitedPlayerIds() {
        return new ArrayList<String>(invitedPlayerIds);
    }

    // Null when the match is not to be auto-matched.
    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public static final class Builder {

        private final ArrayList<String> invitedPlayerIds = new ArrayList<String>();
        private Bundle autoMatchCriteria;

        private Builder() {
        }

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            if (playerIds != null) invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(this);
        }
    }
}
