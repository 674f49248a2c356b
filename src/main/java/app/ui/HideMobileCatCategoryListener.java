/*
 * Handles the category reply for HideMobileCatActivity. It parses the string as a JSON array,
 * refills the activity's categoryNames from each object's category_name, logs three list sizes and
 * then calls HideMobileCatActivity.showCategories to display the result.
 */
package app.ui;

import com.android.volley.Response;

import android.util.Log;

import com.daldelor.shvilla.HideMobileCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HideMobileCatCategoryListener implements Response.Listener {

        public final HideMobileCatActivity activity;

        public HideMobileCatCategoryListener(HideMobileCatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            String json = (String) response;
            try {

                // The list is cleared first, so a repeated reply replaces the names instead of
                // appending duplicates.
                activity.categoryNames.clear();
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws when an object lacks category_name. The catch then skips
                    // showCategories and leaves categoryNames partly filled.
                    activity.categoryNames.add(jsonObject.getString("category_name"));
                }

                Log.d("HideMobileCatActivity", "onCreate: " + activity.allCategories.size());
                Log.d("HideMobileCatActivity", "onCreate: " + activity.hiddenCategories.size());
                Log.d("HideMobileCatActivity", "onCreate: " + activity.categoryNames.size());

                HideMobileCatActivity.showCategories(activity);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
