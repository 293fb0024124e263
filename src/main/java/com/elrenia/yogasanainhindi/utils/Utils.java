/*
 * Static helpers: a connectivity check, a visibility test for the ad banner, and int preferences
 * kept in the same file as PrefUtils. For example, loadPreferences("flag_rate") reads the same
 * value as PrefUtils.LoadIntRate.
 */
package com.elrenia.yogasanainhindi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdView;

/**
 * Network check, ads switch and the int preferences of the app.
 */
public class Utils {

    public static boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells whether ads are on. The banner keeps its layout visibility until an ad has loaded.
     */
    public static boolean admobVisibility(AdView adView, boolean isVisible) {
        return adView != null && isVisible;
    }

    public static int loadPreferences(String key, Context context) {
        // Missing keys read as 0, the same default LoadIntRate uses.
        return PrefUtils.prefs(context).getInt(key, 0);
    }

    public static void savePreferences(String key, int value, Context context) {
        PrefUtils.prefs(context).edit().putInt(key, value).apply();
    }
}
