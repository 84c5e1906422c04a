// Stand-in for Google Play Games services (not served here): hears changes to the player's matches.
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchUpdateReceivedListener {

    void onTurnBasedMatchReceived(TurnBasedMatch match);

    void onTurnBasedMatchRemoved(String matchId);
}
