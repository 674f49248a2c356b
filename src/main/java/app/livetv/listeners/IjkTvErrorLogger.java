package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;

import h1.q_2;
import h1.t_2;

/**
 * Error callback that only prints the stack trace; the activity argument is never used.
 */
public class IjkTvErrorLogger implements q_2.a_2 {
    public IjkTvErrorLogger(TvBoxIjkTvPlayerActivity activity) {
    }

    @Override
    public void a(t_2 apiError) {
        apiError.printStackTrace();
    }
}
