/*
 * An error listener that does nothing when the request fails. The activity argument is not stored.
 */
package app.ui;

import com.daldelor.shvilla.HomeActivity;

public class HomeIgnoringErrorListener implements com.android.volley.Response.ErrorListener {

    public HomeIgnoringErrorListener(HomeActivity homeActivity) {

    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        // Errors of this request are ignored.
    }

}
