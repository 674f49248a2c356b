package app.ui;

import com.daldelor.shvilla.HideCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HideCatResponseListener implements h1.q_2.b_2 {
    public final HideCatActivity activity;

    public HideCatResponseListener(HideCatActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects a JSON array of objects that each have "category_name"; clearing first keeps names
     * from piling up across responses.
     */
    @Override
    public void a(Object obj) {
        String response = (String) obj;
        try {
            activity.hideProgress();
            activity.categoryNames.clear();
            JSONArray jArray = new JSONArray(response);

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject oneObject = jArray.getJSONObject(i);

                final String category_name = oneObject.getString("category_name");
                activity.categoryNames.add(category_name);

            }
            HideCatActivity.showCategories(activity);
        } catch (Exception e) {
            activity.hideProgress();
            e.printStackTrace();
        }

    }
}
