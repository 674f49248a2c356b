package app.ui;

import com.android.volley.Response;

import com.daldelor.shvilla.HideCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HideCatResponseListener implements Response.Listener {
    public final HideCatActivity activity;

    public HideCatResponseListener(HideCatActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects a JSON array of objects that each have "category_name"; clearing first keeps names
     * from piling up across responses.
     */
    @Override
    public void onResponse(Object obj) {
        String response = (String) obj;
        try {
            activity.dismissLoading();
            activity.categoryNames.clear();
            JSONArray jArray = new JSONArray(response);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject oneObject = jArray.getJSONObject(i);

                final String category_name = oneObject.getString("category_name");
                activity.categoryNames.add(category_name);

            }
            HideCatActivity.showCategories(activity);
        } catch (Exception e) {
            activity.dismissLoading();
            e.printStackTrace();
        }

    }
}
