package app.ui;

import com.daldelor.shvilla.SplashActivity;

/**
 * Error listener that only prints the stack trace. No state or UI changes.
 */
public class SplashErrorPrinter implements h1.q_2.a_2 {

        public SplashErrorPrinter(SplashActivity activity) {

        }

        @Override
        public void a(h1.t_2 error) {
            error.printStackTrace();
        }

}
