/*
 * Volley error callback that only prints the stack trace; the activity argument is not stored.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.MoviesOneActivity;

public class MoviesOneErrorListener implements Response.ErrorListener {
    public MoviesOneErrorListener(MoviesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
