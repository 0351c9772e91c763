package com.vv.garosongs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user id the backend gave this device. Empty until MainActivity has stored one.
 */
public class Util {
    private static final String PREFS = "garosongs";
    private static final String USER_ID = "userid";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString(USER_ID, "");
    }

    public static void setUserId(Context context, String userId) {
        prefs(context).edit().putString(USER_ID, userId).apply();
    }
}
