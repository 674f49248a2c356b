package app.core;

import android.util.Log;

/** Logs a message with the object that caused it. */
public class LogHelper {

    /** Logs the builder with the object appended, under the tag. */
    public static void logError(Object obj, StringBuilder sb, String tag) {
        sb.append(obj);
        Log.e(tag, sb.toString());
    }
}
