package app.ui;

import com.daldelor.shvilla.MoviesOneActivity;

import androidx.activity.e_2;
import android.support.v4.media.b_2;

import h1.q_2;
import h1.t_2;

public class MoviesErrorListener implements q_2.a_2 {
    public MoviesErrorListener(MoviesOneActivity activity) {
    }

    @Override
    public void a(t_2 error) {
        // Nothing is retried here; the error is only handed on with fixed text.
        e_2.m(error, b_2.i("Volley error : "), "MoviesOneActivity");
    }
}
