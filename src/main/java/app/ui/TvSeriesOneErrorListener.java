package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.TvSeriesOneActivity;

/**
 * The activity is not kept. Errors go out only under the tag "TvSeriesOneActivity", and the screen
 * does not change.
 */
public class TvSeriesOneErrorListener implements Response.ErrorListener {

    public TvSeriesOneErrorListener(TvSeriesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        androidx.activity.e_2.m(error, android.support.v4.media.b_2.i("Volley error : "), "TvSeriesOneActivity");
    }
}
