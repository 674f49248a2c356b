package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.TvSeriesMobileActivity;

/**
 * Only reports the error with a "Volley error : " prefix under the TvSeriesMobileActivity tag.
 */
public class TvSeriesVolleyErrorListener implements Response.ErrorListener {

    public TvSeriesVolleyErrorListener(TvSeriesMobileActivity tvSeriesMobileActivity) {
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        androidx.activity.e_2.m(volleyError, android.support.v4.media.b_2.i("Volley error : "), "TvSeriesMobileActivity");
    }
}
