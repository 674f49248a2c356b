package app.ui;

import com.daldelor.shvilla.TvSeriesOneActivity;

/**
 * Error listener that only prints the stack trace. No state or UI changes.
 */
public class TvSeriesErrorPrinter implements h1.q_2.a_2 {

        public TvSeriesErrorPrinter(TvSeriesOneActivity activity) {

        }

        @Override
        public void a(h1.t_2 error) {
            error.printStackTrace();
        }

    }
