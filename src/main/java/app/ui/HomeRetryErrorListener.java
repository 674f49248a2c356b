package app.ui;

import com.daldelor.shvilla.HomeActivity;

public class HomeRetryErrorListener implements h1.q_2.a_2 {

        public final HomeActivity activity;

        public HomeRetryErrorListener(HomeActivity activity) {
            this.activity = activity;
        }

        /**
         * On any error this only calls hideConnecting. Nothing is retried here.
         */
        @Override
        public void a(h1.t_2 error) {
            activity.hideConnecting();
        }

}
