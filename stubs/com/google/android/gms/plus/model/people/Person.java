// Stand-in for Google+ in Play services (not served here): a person's profile.
package com.google.android.gms.plus.model.people;

public final class Person {

    private final Name name;

    public Person(String givenName) {
        this.name = new Name(givenName);
    }

    public Name getName() {
        return name;
    }

    public static final class Name {

        private final String givenName;

        public Name(String givenName) {
            this.givenName = givenName;
        }

        public String getGivenName() {
            return givenName;
        }
    }
}
