package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.daldelor.shvilla.HideMobileCatActivity;

public class HideMobileCatVolleyErrorListener implements Response.ErrorListener {

        public HideMobileCatVolleyErrorListener(HideMobileCatActivity activity) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The activity is left untouched on error. Only the "Volley error : " and "mylog" call
            // runs.
            androidx.activity.e_2.m(error, android.support.v4.media.b_2.i("Volley error : "), "mylog");
        }

}
