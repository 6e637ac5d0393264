// Stand-in for Google Play services' ConnectionResult (com.google.android.gms), which no reachable registry
// serves: the result code that GooglePlayServicesUtil's stand-in answers.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
