/*
 * Volley error listener that just prints the stack trace of the error; the activity passed to the
 * constructor is not kept.
 */
package app.livetv.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;

public class ExoStreamErrorLogger implements Response.ErrorListener {
    public ExoStreamErrorLogger(TvBoxExoTvPlayerActivity activity) {}
    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
