/*
 * Fills the activity's categoryNames from a JSON array of objects, taking each one's
 * "category_name", and then calls showCategories.
 */
package app.ui;

import com.android.volley.Response;

import com.daldelor.shvilla.HideCatActivity;

import org.json.JSONArray;

public class HideCatCategoriesListener implements Response.Listener {

    public final HideCatActivity activity;

    public HideCatCategoriesListener(HideCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        try {
            // The loading indicator is closed first, so it closes whether parsing succeeds or
            // fails.
            this.activity.dismissLoading();
            // Old names are dropped. If parsing fails partway, the list keeps only the names read
            // so far and showCategories is not called.
            this.activity.categoryNames.clear();
            JSONArray jsonArray = new JSONArray(json);
            int i = 0;
            while (true) {
                if (i >= jsonArray.length()) {
                    break;
                }
                // getString throws when an element lacks "category_name", which ends the loop
                // through the catch.
                this.activity.categoryNames.add(jsonArray.getJSONObject(i).getString("category_name"));
                i++;
            }
            HideCatActivity.showCategories(this.activity);
        } catch (Exception e) {
            this.activity.dismissLoading();
            e.printStackTrace();
        }
    }
}
