// Stand-in for the ad service's MobileAds (the real service is not rebuilt here): it only keeps
// the application id it is given and reaches no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    static String applicationId;

    public static void initialize(Context context, String appId) {
        applicationId = appId;
    }
}
