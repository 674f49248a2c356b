/*
 * Volley error callback for XExoPlayerM3UActivity. It only prints the error's stack trace and does
 * not store the activity argument.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.XExoPlayerM3UActivity;

public class ExoPlayerM3uErrorPrinter implements Response.ErrorListener {

        public ExoPlayerM3uErrorPrinter(XExoPlayerM3UActivity activity) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
        }

}
