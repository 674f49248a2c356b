/*
 * Volley success callback for the hide-category screen. It parses the response as a JSON array,
 * collects each element's "category_name" into the activity's categoryNames, and then asks the
 * activity to show them; on any failure it only dismisses loading.
 */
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

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        try {
            // Loading is dismissed first, so the indicator goes away on both the success path and
            // the failure path.
            activity.dismissLoading();
            activity.categoryNames.clear();
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // getString throws when the key is missing; the loop then stops, categoryNames
                // keeps only the names read so far, and showCategories is not called.
                final String categoryName = jsonObject.getString("category_name");
                activity.categoryNames.add(categoryName);

            }
            HideCatActivity.showCategories(activity);
        } catch (Exception e) {
            activity.dismissLoading();
            e.printStackTrace();
        }

    }
}
