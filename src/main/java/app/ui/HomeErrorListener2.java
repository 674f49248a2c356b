package app.ui;

import com.daldelor.shvilla.HomeActivity;

public class HomeErrorListener2 implements com.android.volley.Response.ErrorListener {
    public final HomeActivity activity;

    public HomeErrorListener2(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The connecting indicator is hidden before logging, so a failed request does not leave it
        // showing.
        activity.hideConnecting();
        androidx.activity.e_2.m(error, new StringBuilder().append("Volley error : "), "mylog");

    }
}
