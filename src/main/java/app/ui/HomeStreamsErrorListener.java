/*
 * Volley error callback for the home screen's stream request that hides the connecting indicator
 * first, then logs the error through LogHelper.
 */
package app.ui;

import com.daldelor.shvilla.HomeActivity;
import app.core.LogHelper;

public class HomeStreamsErrorListener implements com.android.volley.Response.ErrorListener {
    public final HomeActivity activity;

    public HomeStreamsErrorListener(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        activity.hideConnecting();
        LogHelper.logError(error, new StringBuilder().append("Volley error : "), "mylog");

    }
}
