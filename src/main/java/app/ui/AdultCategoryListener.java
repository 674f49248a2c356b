/*
 * Handles the category-list reply for AdultActivity. It parses the response string as a JSON array
 * of categories and picks the first one whose name contains "adult" in any letter case. It then
 * asks the activity for that category's live streams. It fills activity.requestParams before
 * calling AdultActivity.fetchLiveStreams, so that call reads the new map. If no name matches, or
 * parsing throws, no stream request is made.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;

import com.daldelor.shvilla.AdultActivity;

import java.util.HashMap;

import model.LiveCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdultCategoryListener implements Response.Listener {

        public final AdultActivity activity;

        public AdultCategoryListener(AdultActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            String json = (String) response;
            try {
                // Stays null when no category matches, and a null value skips the stream request
                // below.
                String categoryId = null;
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LiveCategory category = LiveCategory.fromJson(jsonObject);
                    Log.d("AdultActivity", "onResponse: " + category.categoryName);
                    // Lowercasing makes the test case-insensitive; for example "Adult TV" becomes
                    // "adult tv" and matches. The break keeps the first match in array order.
                    if (category.categoryName.toLowerCase().contains("adults") ||
                            category.categoryName.toLowerCase().contains("adult")) {
                        categoryId = category.categoryId;
                        break;
                    }
                }
                if (categoryId != null && !categoryId.isEmpty()) {
                    // A new map replaces any earlier parameters before the stream request is
                    // issued.
                    activity.requestParams = new HashMap<>();
                    activity.requestParams.put("username", AppConfig.username);
                    activity.requestParams.put("password", AppConfig.password);
                    activity.requestParams.put("action", "get_live_streams");
                    activity.requestParams.put("category_id", categoryId);
                    AdultActivity.fetchLiveStreams(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
