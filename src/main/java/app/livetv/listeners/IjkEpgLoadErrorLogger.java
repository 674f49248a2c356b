/*
 * Error callback for the IJK TV activity's EPG requests. It ignores the activity and only prints
 * the stack trace of each Volley error.
 */
package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IjkEpgLoadErrorLogger implements Response.ErrorListener {
    public IjkEpgLoadErrorLogger(TvBoxIjkTvPlayerActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError apiError) {
        apiError.printStackTrace();
    }
}
