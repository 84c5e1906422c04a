// Stand-in for Google Play Games services (not served here): the leaderboards API.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesServer;

public final class Leaderboards {

    // The server keeps each player's best score.
    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        PlayGamesServer.submitScore(client, leaderboardId, score);
    }

    // The leaderboard screen, played by the host: ACTION_LEADERBOARD with EXTRA_LEADERBOARD_ID.
    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        PlayGamesServer.playerOf(client);
        return new Intent(PlayGamesServer.ACTION_LEADERBOARD)
                .putExtra(PlayGamesServer.EXTRA_LEADERBOARD_ID, leaderboardId);
    }
}
