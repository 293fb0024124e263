/*
 * Wraps the one private SharedPreferences file that both this class and Utils read and write,
 * under keys such as flag_rate, device_id and device_token. Writes use apply, so they reach memory
 * at once and disk later, and a read right after a save sees the new value.
 */
package com.elrenia.yogasanainhindi.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.elrenia.yogasanainhindi.R;

/**
 * The app's stored values: the rate countdown, the device id and token, and the ads dialog.
 */
public class PrefUtils {

    private static final String PREFS_NAME = "yoga_prefs";

    /**
     * Package-private so that Utils uses the same file. Changing the name here would split the
     * stored values across two files.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored "flag_rate": 1 never asks again, 0 starts a new countdown, any other value is the
     * countdown itself.
     */
    public static int LoadIntRate(Context context) {
        // A key that was never written reads as 0, so a fresh install behaves as it does after a
        // dismissal.
        return prefs(context).getInt("flag_rate", 0);
    }

    public static void SaveInt(String key, int value, Activity activity) {
        prefs(activity).edit().putInt(key, value).apply();
    }

    public static String getDeviceToken(Context context) {
        // Null until something stores a token. This class has a setter only for the id.
        return prefs(context).getString("device_token", null);
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString("device_id", null);
    }

    public static void saveDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString("device_id", deviceId).apply();
    }

    /**
     * The ads dialog, shown when ActivityHome.displayAppAds() allows it.
     */
    public static void alertDialogShow(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.more_apps)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
