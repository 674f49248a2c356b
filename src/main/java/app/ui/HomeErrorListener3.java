package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.HomeActivity;

/**
 * Hides the connecting indicator after every Volley error, so the home screen does not stay in the
 * connecting state.
 */
public class HomeErrorListener3 implements Response.ErrorListener {
    public final HomeActivity activity;

    public HomeErrorListener3(HomeActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onErrorResponse(VolleyError e3) {
        androidx.activity.e_2.m(e3, android.support.v4.media.b_2.i("Volley error : "), "mylog");
        this.activity.hideConnecting();
    }
}
