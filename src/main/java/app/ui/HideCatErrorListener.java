/*
 * When the request fails, prints the error and closes the activity's loading indicator so the
 * screen is not left waiting.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.daldelor.shvilla.HideCatActivity;

public class HideCatErrorListener implements Response.ErrorListener {

    public final HideCatActivity activity;

    public HideCatErrorListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        this.activity.dismissLoading();
    }
}
