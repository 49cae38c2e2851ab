// Stand-in for the mobile ads SDK (not served here): a request for a blank ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static final class Builder {
        /**
         * The id is dropped here; the library registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    private AdRequest() {
    }
}
