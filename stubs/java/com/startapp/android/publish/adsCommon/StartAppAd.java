/*
 * Stand-in for the StartApp ad SDK: there is no ad network here, so showAd shows nothing.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
    public static void showAd(Context context) {
        Log.i("StartAppAd", "no ad network: nothing shown");
    }
}
