/*
 * Turns a JSON array of objects into the activity's categoryNames list from each "category_name"
 * field, then has HideMobileCatActivity show the list.
 */
package app.ui;

import com.android.volley.Response;

import com.daldelor.shvilla.HideMobileCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryListCallback implements Response.Listener {

    public final HideMobileCatActivity activity;

    public CategoryListCallback(HideMobileCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;

        try {

            // The list is cleared first so a repeated response replaces the old names. A parse
            // error after clearing leaves the list partial and skips the showCategories call.
            activity.categoryNames.clear();
            JSONArray jsonArray = new JSONArray(json);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                activity.categoryNames.add(jsonObject.getString("category_name"));
            }

            HideMobileCatActivity.showCategories(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
