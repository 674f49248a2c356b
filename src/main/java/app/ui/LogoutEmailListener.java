/*
 * Volley JSON callback that, when the response has a "logout_email" field, shows that value in the
 * logout fragment's support email view.
 */
package app.ui;

import com.android.volley.Response;

import org.json.JSONObject;

public class LogoutEmailListener implements Response.Listener {
    public final LogoutFragment fragment;

    public LogoutEmailListener(LogoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object obj) {
        JSONObject response = (JSONObject) obj;
        try {
            // Without the key the view keeps the text it already had; a value that is not a string
            // can make getString throw, and that exception is caught below.
            if (response.has("logout_email")) {
                fragment.supportEmailView.setText(response.getString("logout_email"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
