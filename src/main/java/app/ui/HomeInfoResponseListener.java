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

    /**
     * Fields are set in the order info, email, phone. If a key is missing, the fields before it
     * keep their new text and the later ones keep their old text.
     */
    @Override
    public void onResponse(Object result) {
        JSONObject jsonObject = (JSONObject) result;

        try {
            TextView txtScroll = (TextView) homeActivity.findViewById(R.id.scrollText);
            // A TextView only runs a marquee while it is selected.
            txtScroll.setSelected(true);

            TextView email_text = (TextView) homeActivity.findViewById(R.id.email_con);
            TextView phone_text = (TextView) homeActivity.findViewById(R.id.phone_con);

            String info_str = jsonObject.getString("info");
            txtScroll.setText(info_str);
            String email_str = jsonObject.getString("email");
            email_text.setText(email_str);
            String phone_str = jsonObject.getString("phone");
            phone_text.setText(phone_str);
        } catch (Exception e) {
             e.printStackTrace();
        }

    }
}
