/*
 * Volley error callback for the VLC player screen that keeps no activity reference and only prints
 * the failure's stack trace.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxVlcTvPlayerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class VlcErrorLoggingListener implements Response.ErrorListener {

    public VlcErrorLoggingListener(TvBoxVlcTvPlayerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }

}
