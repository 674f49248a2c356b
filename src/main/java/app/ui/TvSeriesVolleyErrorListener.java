package app.ui;

import com.daldelor.shvilla.TvSeriesMobileActivity;

/**
 * Only reports the error with a "Volley error : " prefix under the TvSeriesMobileActivity tag.
 */
public class TvSeriesVolleyErrorListener implements h1.q_2.a_2 {

    public TvSeriesVolleyErrorListener(TvSeriesMobileActivity tvSeriesMobileActivity) {
    }

    @Override
    public void a(h1.t_2 volleyError) {
        androidx.activity.e_2.m(volleyError, android.support.v4.media.b_2.i("Volley error : "), "TvSeriesMobileActivity");
    }
}
