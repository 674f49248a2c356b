package app.ui;

import com.daldelor.shvilla.HomeActivity;

import h1.q_2;
import h1.t_2;

public class HomeErrorListener implements q_2.a_2 {
    public HomeErrorListener(HomeActivity activity) {
    }

    @Override
    public void a(t_2 error) {
        // Only prints the error; nothing is retried or shown to the user.
        error.printStackTrace();
    }
}
