/*
 * Stand-in for Google Play services sign-in (GoogleApiClient with the Plus API), a sign-in service
 * that is not rebuilt here. No account is signed in unless a test or a run sets
 * GoogleApiClient.signedInAccount.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = new Object();
    public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
    public static final People PeopleApi = new People();

    public static class People {
        public Person getCurrentPerson(GoogleApiClient client) {
            return client.getAccount();
        }
    }
}
