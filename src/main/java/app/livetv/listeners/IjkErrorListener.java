package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;

import h1.q_2;
import h1.t_2;

/**
 * Request error handler that discards every error without logging.
 */
public class IjkErrorListener implements q_2.a_2 {

    public IjkErrorListener(TvBoxIjkNormalTvPlayerActivity activity) {
    }

    @Override
    public void a(t_2 error) {
        // Errors are ignored
    }
}
