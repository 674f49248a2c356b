/*
 * Volley error callback for SplashActivity's public IP request that only prints the error's stack
 * trace.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.SplashActivity;

public class SplashPublicIpErrorPrinter implements Response.ErrorListener {

        public SplashPublicIpErrorPrinter(SplashActivity activity) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
        }

}
