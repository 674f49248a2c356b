package app.core;

import android.content.Context;

/** Settings helper: puts one value into the app's SharedPreferences. */
public class PreferencesHelper {

    /** Puts one string into the named SharedPreferences. */
    public static void putString(Context context, String prefsName, int mode, String key, String value) {
        context.getSharedPreferences(prefsName, mode).edit().putString(key, value).apply();
    }
}
