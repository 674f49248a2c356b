/*
 * Volley error callback for the app update fragment that only prints the error's stack trace.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StackTraceErrorListener implements Response.ErrorListener {
    public StackTraceErrorListener(AppUpdateFragment fragment) {}

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
