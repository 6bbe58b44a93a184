// Stand-in for the Google Mobile Ads SDK type of that name (an ad service, not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
