// Stand-in for Google Play Games services (not served here): an invitation to a match.
package com.google.android.gms.games.multiplayer;

public final class Invitation {

    private final Participant inviter;

    public Invitation(Participant inviter) {
        this.inviter = inviter;
    }

    public Participant getInviter() {
        return inviter;
    }
}
