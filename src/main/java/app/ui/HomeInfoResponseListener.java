/*
 * Fills the home screen's scrolling info line and the contact email and phone from a JSON
 * response.
 */
package app.ui;

import android.widget.TextView;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;

import org.json.JSONObject;

public class HomeInfoResponseListener implements com.android.volley.Response.Listener {
    public final HomeActivity homeActivity;

    public HomeInfoResponseListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onResponse(Object result) {
        JSONObject jsonObject = (JSONObject) result;

        try {
            TextView scrollText = homeActivity.findViewById(R.id.scrollText);
            // A marquee-ellipsized TextView scrolls only while selected, so selection is set
            // before the text.
            scrollText.setSelected(true);

            TextView emailText = homeActivity.findViewById(R.id.email_con);
            TextView phoneText = homeActivity.findViewById(R.id.phone_con);

            // Keys are read in order: if one is missing, getString throws, views already filled
            // keep their new text and the later ones keep their old text.
            String info = jsonObject.getString("info");
            scrollText.setText(info);
            String email = jsonObject.getString("email");
            emailText.setText(email);
            String phone = jsonObject.getString("phone");
            phoneText.setText(phone);
        } catch (Exception e) {
             e.printStackTrace();
        }

    }
}
