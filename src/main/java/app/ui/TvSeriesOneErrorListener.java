/*
 * Volley error callback for the single-series screen that logs through LogHelper under the
 * "TvSeriesOneActivity" tag; the activity argument is not stored.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.TvSeriesOneActivity;
import app.core.LogHelper;

public class TvSeriesOneErrorListener implements Response.ErrorListener {

    public TvSeriesOneErrorListener(TvSeriesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.logError(error, new StringBuilder("Volley error : "), "TvSeriesOneActivity");
    }
}
