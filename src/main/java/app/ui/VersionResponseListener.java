package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;

/**
 * The answer of the version check. Its address is one of the app's hidden strings, so the request is
 * never sent; the answer is only logged.
 */
public class VersionResponseListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public VersionResponseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.d("HomeActivity", "version check: " + response);
    }
}
