// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package com.google.android.gms.common.api;

import java.io.Serializable;

/** The outcome of a Play services call; it travels in an Intent's extras. */
public class Status implements Serializable {
    /**
     * Serializable here; Play services' Status is Parcelable.
     */
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
