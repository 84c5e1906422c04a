// Stand-in for Google Play Games services (not served here): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    Players() {
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        return PlayGamesServer.playerOf(client);
    }
}
