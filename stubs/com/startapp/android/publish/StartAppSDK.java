/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. It only lets the app's call
 * run: it shows no ads and reaches no server.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

    /**
     * Every argument is ignored, whereas StartApp's init sets up the SDK for appId and turns
     * return ads on or off with returnAds.
     */
    public static void init(Activity activity, String appId, boolean returnAds) {
    }
}
