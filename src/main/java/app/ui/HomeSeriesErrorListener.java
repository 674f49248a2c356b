/*
 * Volley error callback for the home screen's series request: it logs the error under the "mylog"
 * tag and then calls hideConnecting on the held activity.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.HomeActivity;
import app.core.LogHelper;

public class HomeSeriesErrorListener implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeSeriesErrorListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.logError(error, new StringBuilder("Volley error : "), "mylog");
        this.activity.hideConnecting();
    }
}
