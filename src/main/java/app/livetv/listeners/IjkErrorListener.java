/*
 * Volley error callback for the Ijk normal player screen that keeps no reference to the activity
 * and takes no action on failure.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IjkErrorListener implements Response.ErrorListener {

    public IjkErrorListener(TvBoxIjkNormalTvPlayerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored
    }
}
