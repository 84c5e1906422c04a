// Stand-in for Google Play Games services (not served here): one participant's match outcome.
package com.google.android.gms.games.multiplayer;

public final class ParticipantResult {

    public static final int MATCH_RESULT_WIN = 0;
    public static final int MATCH_RESULT_LOSS = 1;
    public static final int MATCH_RESULT_TIE = 2;

    // The server keeps no placings: the players' scores travel in the match data.
    public ParticipantResult(String participantId, int result, int placing) {
    }
}
