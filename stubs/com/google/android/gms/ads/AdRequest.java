package com.google.android.gms.ads;

/**
 * Plain stand-in for the Google Mobile Ads SDK's ad request (see AdView): a request with no
 * targeting, made by its Builder.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
