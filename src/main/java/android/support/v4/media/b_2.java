package android.support.v4.media;

import android.content.Context;
import android.widget.EditText;

/** Compiler-made helpers of this app: small shared bodies its classes call. */
public class b_2 {

    /** Puts one string into the named SharedPreferences. */
    public static void k(Context context, String prefsName, int mode, String key, String value) {
        context.getSharedPreferences(prefsName, mode).edit().putString(key, value).apply();
    }

    public static StringBuilder i(String s) {
        return new StringBuilder(s);
    }

    /** True when the field's trimmed text is empty. */
    public static boolean o(EditText editText) {
        return editText.getText().toString().trim().isEmpty();
    }
}
