package app.ui;

import com.daldelor.shvilla.HideMobileCatActivity;

public class HideMobileCatVolleyErrorListener implements h1.q_2.a_2 {

        public HideMobileCatVolleyErrorListener(HideMobileCatActivity activity) {

        }

        @Override
        public void a(h1.t_2 error) {
            // The activity is left untouched on error. Only the "Volley error : " and "mylog" call
            // runs.
            androidx.activity.e_2.m(error, android.support.v4.media.b_2.i("Volley error : "), "mylog");
        }

}
