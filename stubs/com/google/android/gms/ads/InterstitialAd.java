// Stand-in for the ad service's full-screen ad (the real service is not rebuilt here): nothing is
// ever loaded, so it is never shown.
package com.google.android.gms.ads;

public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
