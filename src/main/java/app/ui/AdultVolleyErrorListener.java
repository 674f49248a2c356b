package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultActivity;

public class AdultVolleyErrorListener implements Response.ErrorListener {

        public final AdultActivity activity;

        public AdultVolleyErrorListener(AdultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The activity is left untouched on error. Only the "Volley error : " and "mylog" call
            // runs.
            androidx.activity.e_2.m(error, new StringBuilder().append("Volley error : "), "mylog");
        }

    }
