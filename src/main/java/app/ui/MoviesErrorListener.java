package app.ui;

import com.daldelor.shvilla.MoviesOneActivity;

import androidx.activity.e_2;
import android.support.v4.media.b_2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class MoviesErrorListener implements Response.ErrorListener {
    public MoviesErrorListener(MoviesOneActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing is retried here; the error is only handed on with fixed text.
        e_2.m(error, b_2.i("Volley error : "), "MoviesOneActivity");
    }
}
