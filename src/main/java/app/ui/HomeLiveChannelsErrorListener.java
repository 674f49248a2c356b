/*
 * Volley error callback for HomeActivity that only calls hideConnecting on the activity. The error
 * itself is neither logged nor shown.
 */
package app.ui;

import com.daldelor.shvilla.HomeActivity;

public class HomeLiveChannelsErrorListener implements com.android.volley.Response.ErrorListener {

        public final HomeActivity activity;

        public HomeLiveChannelsErrorListener(HomeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            activity.hideConnecting();
        }

}
