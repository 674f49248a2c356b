/*
 * Volley error callback for the hide-category screen that prints the error and dismisses the
 * activity's loading indicator.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.daldelor.shvilla.HideCatActivity;

public class HideCatSeriesErrorListener implements Response.ErrorListener {
    public final HideCatActivity activity;

    public HideCatSeriesErrorListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        activity.dismissLoading();
    }
}
