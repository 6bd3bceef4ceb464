// Stand-in for Google Mobile Ads' AdRequest (not served by any registry): the stand-in ads fetch
// nothing, so a request carries nothing; test devices are accepted and play no part.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
