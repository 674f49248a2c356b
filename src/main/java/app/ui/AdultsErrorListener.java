package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultsMobileActivity;

/**
 * Logs Volley errors under the "mylog" tag; the activity argument is not kept.
 */
public class AdultsErrorListener implements Response.ErrorListener {
     public AdultsErrorListener(AdultsMobileActivity activity) {
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        androidx.activity.e_2.m(error, android.support.v4.media.b_2.i("Volley error : "), "mylog");
    }
}
