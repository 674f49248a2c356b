package app.ui;

import com.daldelor.shvilla.AdultsMobileActivity;

/**
 * Logs Volley errors under the "mylog" tag; the activity argument is not kept.
 */
public class AdultsErrorListener implements h1.q_2.a_2 {
     public AdultsErrorListener(AdultsMobileActivity activity) {
    }


    @Override
    public void a(h1.t_2 error) {
        androidx.activity.e_2.m(error, android.support.v4.media.b_2.i("Volley error : "), "mylog");
    }
}
