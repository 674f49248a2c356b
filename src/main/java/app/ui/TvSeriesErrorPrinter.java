/*
 * Volley error callback for TvSeriesOneActivity that only prints the error's stack trace.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.TvSeriesOneActivity;

public class TvSeriesErrorPrinter implements Response.ErrorListener {

        public TvSeriesErrorPrinter(TvSeriesOneActivity activity) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
        }

    }
