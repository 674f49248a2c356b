/*
 * Fills the contact email and phone TextViews on SplashActivity from a JSON object reply. Each
 * view is set only when its key, login_email or login_phone, is present.
 */
package app.ui;

import android.widget.TextView;

import com.android.volley.Response;
import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SplashActivity;

import org.json.JSONObject;

public class LoginContactListener implements Response.Listener {

    public final SplashActivity activity;

    public LoginContactListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast expects the request to deliver a JSONObject. A missing key leaves that view's
        // current text unchanged.
        JSONObject response = (JSONObject) obj;
        try {

            TextView txtEmail = activity.findViewById(R.id.email_con);
            TextView txtPhone = activity.findViewById(R.id.phone_con);

            if (response.has("login_email")) {
                txtEmail.setText(response.getString("login_email"));
            }
            if (response.has("login_phone")) {
                txtPhone.setText(response.getString("login_phone"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
