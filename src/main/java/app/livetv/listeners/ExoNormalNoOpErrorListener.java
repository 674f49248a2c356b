/*
 * Error callback that does nothing. The constructor accepts the activity without storing it, and
 * every Volley error is discarded silently.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ExoNormalNoOpErrorListener implements Response.ErrorListener {
    public ExoNormalNoOpErrorListener(TvBoxExoNormalTvPlayerActivity activity) {
    }

    // request errors are ignored
    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
