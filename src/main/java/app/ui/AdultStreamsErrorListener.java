/*
 * Volley error callback that ignores the failure: the activity is not kept, and nothing is logged
 * or shown.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultActivity;

public class AdultStreamsErrorListener implements Response.ErrorListener {

    public AdultStreamsErrorListener(AdultActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
