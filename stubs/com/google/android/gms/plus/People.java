// Stand-in for Google+ in Play services (not served here): the signed-in person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.plus.model.people.Person;

public final class People {

    public interface LoadPeopleResult extends Result {
    }

    People() {
    }

    // There are no circles here; the result only reports success.
    public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
        PlayGamesServer.playerOf(client);
        final Status status = new Status(GamesStatusCodes.STATUS_OK);
        return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    // Null when the client is not connected.
    public Person getCurrentPerson(GoogleApiClient client) {
        if (!client.isConnected()) {
            return null;
        }
        return new Person(PlayGamesServer.nameOf(PlayGamesServer.playerOf(client)));
    }
}
