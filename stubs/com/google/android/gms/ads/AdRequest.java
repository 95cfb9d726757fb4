// Stand-in for the ad service's AdRequest (the real service is not rebuilt here): an empty
// request that the banner stand-in takes; it asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
