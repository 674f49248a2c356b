package app.ui;

import com.daldelor.shvilla.HomeActivity;

/**
 * Error listener that only prints the stack trace. No state or UI changes.
 */
public class HomeErrorPrinter implements h1.q_2.a_2 {

        public HomeErrorPrinter(HomeActivity activity) {

        }

        @Override
        public void a(h1.t_2 error) {
            error.printStackTrace();
        }

}
