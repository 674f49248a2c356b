package app.livetv.listeners;

import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;

/**
 * The activity argument is not kept; each error is only printed and otherwise dropped.
 */
public class ExoStreamErrorLogger implements h1.q_2.a_2 {
    public ExoStreamErrorLogger(TvBoxExoTvPlayerActivity activity) {}
    @Override
    public void a(h1.t_2 error) {
        error.printStackTrace();
    }
}
