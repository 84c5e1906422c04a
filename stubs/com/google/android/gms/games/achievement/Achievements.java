// Stand-in for Google Play Games services (not served here): the achievements API.
package com.google.android.gms.games.achievement;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.games.PlayGamesServer;

public final class Achievements {

    public interface LoadAchievementsResult extends Result {

        AchievementBuffer getAchievements();
    }

    // The player's achievements that were incremented or revealed; there is no cache to reload.
    public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
        return PlayGamesServer.loadAchievements(client);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        PlayGamesServer.incrementAchievement(client, id, numSteps);
    }

    public void reveal(GoogleApiClient client, String id) {
        PlayGamesServer.revealAchievement(client, id);
    }
}
