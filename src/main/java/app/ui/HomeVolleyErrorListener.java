/*
 * Prints the error's stack trace and logs a fixed debug line under the "HomeActivity" tag. The
 * activity argument is not stored.
 */
package app.ui;

import android.util.Log;

import com.daldelor.shvilla.HomeActivity;

public class HomeVolleyErrorListener implements com.android.volley.Response.ErrorListener {

    public HomeVolleyErrorListener(HomeActivity homeActivity) {

    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError volleyError) {
        volleyError.printStackTrace();
        Log.d("HomeActivity", "onErrorResponse: fetchLogLatVolley");
    }

}
