/*
 * Volley error callback for the player that only prints the stack trace; the activity argument is
 * not stored.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.XExoPlayerM3UActivity;

public class XExoPlayerErrorListener implements Response.ErrorListener {
    public XExoPlayerErrorListener(XExoPlayerM3UActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
