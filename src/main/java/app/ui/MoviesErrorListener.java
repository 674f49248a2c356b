/*
 * Volley error callback for the movies screen that passes each error to LogHelper.logError, with a
 * message prefix and the activity's name.
 */
package app.ui;

import com.daldelor.shvilla.MoviesOneActivity;

import app.core.LogHelper;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MoviesErrorListener implements Response.ErrorListener {
    public MoviesErrorListener(MoviesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.logError(error, new StringBuilder("Volley error : "), "MoviesOneActivity");
    }
}
