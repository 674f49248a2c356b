package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener for the support email request: the account page keeps its text.
 */
public class LogoutEmailErrorListener implements Response.ErrorListener {

    public LogoutEmailErrorListener(LogoutFragment fragment) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
