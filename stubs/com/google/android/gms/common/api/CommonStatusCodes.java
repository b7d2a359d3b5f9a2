// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
}
