package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest (ads are an outside service that is not rebuilt).
 */
public final class AdRequest {
    /** Google's code for a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Ignores the id, whereas Google's builder registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
