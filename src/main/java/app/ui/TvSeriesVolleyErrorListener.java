/*
 * Logs each Volley error of the series screen under the "TvSeriesMobileActivity" tag with a
 * "Volley error : " prefix. The activity argument is not stored.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.TvSeriesMobileActivity;
import app.core.LogHelper;

public class TvSeriesVolleyErrorListener implements Response.ErrorListener {

    public TvSeriesVolleyErrorListener(TvSeriesMobileActivity tvSeriesMobileActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        LogHelper.logError(volleyError, new StringBuilder("Volley error : "), "TvSeriesMobileActivity");
    }
}
