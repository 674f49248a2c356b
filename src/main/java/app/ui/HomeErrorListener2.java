package app.ui;

import com.daldelor.shvilla.HomeActivity;

public class HomeErrorListener2 implements h1.q_2.a_2 {
    public final HomeActivity activity;

    public HomeErrorListener2(HomeActivity activity) {
        this.activity = activity;
    }


    @Override
    public void a(h1.t_2 error) {
        // The connecting indicator is hidden before logging, so a failed request does not leave it
        // showing.
        activity.hideConnecting();
        androidx.activity.e_2.m(error, new StringBuilder().append("Volley error : "), "mylog");

    }
}
