package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;

import h1.q_2;
import h1.t_2;

/**
 * Error callback that ignores every request error; the activity argument is never used.
 */
public class ExoNormalNoOpErrorListener implements q_2.a_2 {
    public ExoNormalNoOpErrorListener(TvBoxExoNormalTvPlayerActivity activity) {
    }

    // request errors are ignored
    @Override
    public void a(t_2 error) {
    }
}
