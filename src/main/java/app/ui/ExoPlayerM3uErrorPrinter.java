package app.ui;

import com.daldelor.shvilla.XExoPlayerM3UActivity;

/**
 * Error listener that only prints the stack trace. No state or UI changes.
 */
public class ExoPlayerM3uErrorPrinter implements h1.q_2.a_2 {

        public ExoPlayerM3uErrorPrinter(XExoPlayerM3UActivity activity) {

        }

        @Override
        public void a(h1.t_2 error) {
            error.printStackTrace();
        }

}
