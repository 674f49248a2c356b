/*
 * Volley error callback for AdultActivity. It only passes the error to LogHelper.logError with a
 * "Volley error : " prefix and the "mylog" tag, and it changes no activity state.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultActivity;
import app.core.LogHelper;

public class AdultVolleyErrorListener implements Response.ErrorListener {

        public final AdultActivity activity;

        public AdultVolleyErrorListener(AdultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.logError(error, new StringBuilder().append("Volley error : "), "mylog");
        }

    }
