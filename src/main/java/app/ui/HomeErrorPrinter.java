/*
 * Volley error callback for HomeActivity that only prints the error's stack trace.
 */
package app.ui;

import com.daldelor.shvilla.HomeActivity;

public class HomeErrorPrinter implements com.android.volley.Response.ErrorListener {

        public HomeErrorPrinter(HomeActivity activity) {

        }

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            error.printStackTrace();
        }

}
