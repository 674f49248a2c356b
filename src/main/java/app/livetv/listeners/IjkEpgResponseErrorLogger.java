/*
 * Error callback that discards the IJK TV activity passed to it and prints the stack trace of each
 * Volley error it receives.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IjkEpgResponseErrorLogger implements Response.ErrorListener {

    public IjkEpgResponseErrorLogger(TvBoxIjkTvPlayerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        apiError.printStackTrace();
    }
}
