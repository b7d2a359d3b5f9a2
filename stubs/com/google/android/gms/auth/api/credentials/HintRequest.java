// Stand-in for Google Play services, which no registry here serves: only what this project calls.
package com.google.android.gms.auth.api.credentials;

/** What the hint picker is asked to offer. */
public class HintRequest {
    public final boolean phoneNumberIdentifierSupported;

    private HintRequest(boolean phoneNumberIdentifierSupported) {
        this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
    }

    public static class Builder {
        private boolean phoneNumberIdentifierSupported;

        /** Whether phone numbers are offered. */
        public Builder b(boolean phoneNumberIdentifierSupported) {
            this.phoneNumberIdentifierSupported = phoneNumberIdentifierSupported;
            return this;
        }

        public HintRequest build() {
            return new HintRequest(phoneNumberIdentifierSupported);
        }
    }
}
