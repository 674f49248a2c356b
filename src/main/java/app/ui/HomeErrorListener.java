/*
 * Volley error callback for the home screen that prints the error's stack trace; the activity
 * passed in is not kept.
 */
package app.ui;

import com.daldelor.shvilla.HomeActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class HomeErrorListener implements Response.ErrorListener {
    public HomeErrorListener(HomeActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
