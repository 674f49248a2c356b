package app.ui;

import android.util.Log;

import com.daldelor.shvilla.MoviesMobileActivity;

/**
 * Only logs the error; the activity argument is not kept.
 */
public class MoviesMobileErrorListener implements h1.q_2.a_2 {
    public MoviesMobileErrorListener(MoviesMobileActivity activity) {
    }

    @Override
    public void a(h1.t_2 error) {
        Log.e("MoviesMobileActivity", "Volley error : " + error);
    }
}
