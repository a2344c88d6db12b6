// Stand-in for Google Mobile Ads (not served): no ad server, nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here, unlike the library, which sets up the SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
