/*
 * Treats the plain-text response body as the device's public IP address. It appends that address
 * to the ip-api.com JSON lookup path and passes the resulting URL to HomeActivity.fetchLocation.
 */
package app.ui;

import android.util.Log;

import com.daldelor.shvilla.HomeActivity;

public class HomePublicIpListener implements com.android.volley.Response.Listener {

    public final HomeActivity activity;

    public HomePublicIpListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onResponse(Object response) {
        String publicIp = (String) response;
        try {
            // trim removes surrounding whitespace such as a trailing newline, which would
            // otherwise end up in the lookup URL.
            String lookupUrl = "http://ip-api.com/json/" + (publicIp.trim());
            HomeActivity.fetchLocation(this.activity, lookupUrl);
        } catch (Exception exception) {
            Log.d("Jordan", new StringBuilder("Exception in onPublicIpPostConcluded ")
                    .append(exception.getLocalizedMessage()).toString());
        }
    }
}
