package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxVlcTvPlayerActivity;

import h1.q_2;
import h1.t_2;

/**
 * Request error handler that only prints the stack trace.
 */
public class VlcErrorListener implements q_2.a_2 {

    public VlcErrorListener(TvBoxVlcTvPlayerActivity activity) {
    }

    @Override
    public void a(t_2 error) {
        error.printStackTrace();
    }

}
