package app.ui;

import com.daldelor.shvilla.HomeActivity;

/**
 * Error listener that does nothing, so failures of its request leave the UI unchanged.
 */
public class HomeIgnoringErrorListener implements h1.q_2.a_2 {

    public HomeIgnoringErrorListener(HomeActivity homeActivity) {

    }

    @Override
    public void a(h1.t_2 volleyError) {
        // Errors of this request are ignored.
    }

}
