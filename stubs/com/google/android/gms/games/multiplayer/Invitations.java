// Stand-in for Google Play Games services (not served here): the invitations API.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesServer;

public final class Invitations {

    // One listener per player: the newest registration wins.
    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        PlayGamesServer.registerInvitationListener(client, listener);
    }
}
