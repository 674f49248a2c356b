/*
 * Logs each Volley error under the MoviesMobileActivity tag and does nothing else; the activity
 * argument is ignored.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.MoviesMobileActivity;

public class MoviesMobileErrorListener implements Response.ErrorListener {
    public MoviesMobileErrorListener(MoviesMobileActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("MoviesMobileActivity", "Volley error : " + error);
    }
}
