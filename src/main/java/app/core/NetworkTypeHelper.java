package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The type of the active network as text. */
public class NetworkTypeHelper {

    /** "wifi", "eth", or "none" when there is no other connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "eth";
        }
        return "mobile";
    }
}
