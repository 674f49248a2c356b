package app.ui;

import com.daldelor.shvilla.AdultActivity;

public class AdultVolleyErrorListener implements h1.q_2.a_2 {

        public final AdultActivity activity;

        public AdultVolleyErrorListener(AdultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void a(h1.t_2 error) {
            // The activity is left untouched on error. Only the "Volley error : " and "mylog" call
            // runs.
            androidx.activity.e_2.m(error, new StringBuilder().append("Volley error : "), "mylog");
        }

    }
