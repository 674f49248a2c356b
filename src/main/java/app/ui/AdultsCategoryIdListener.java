/*
 * Handles the category list returned for the adults screen. It parses the JSON array into
 * LiveCategory objects and takes the first one whose lowercased name contains "adult". It then
 * fills the activity's shared requestParams with the credentials, the get_live_streams action and
 * that category id, and calls fetchStreams. The request reads requestParams only when it sends, so
 * the map has to be complete before fetchStreams runs.
 */
package app.ui;

import android.util.Log;

import com.android.volley.Response;
import com.daldelor.shvilla.AdultsMobileActivity;

import java.util.HashMap;

import model.LiveCategory;

import org.json.JSONArray;

public class AdultsCategoryIdListener implements Response.Listener {

    public final AdultsMobileActivity activity;

    public AdultsCategoryIdListener(AdultsMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast sits outside the try block, so a response that is not a String throws
        // ClassCastException to the caller.
        String jsonString = (String) response;
        String categoryId = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            int i = 0;
            while (true) {
                if (i >= jsonArray.length()) {
                    break;
                }
                LiveCategory liveCategory = LiveCategory.fromJson(jsonArray.getJSONObject(i));
                Log.d("AdultsMobileActivity", "onResponse: " + liveCategory.categoryName);
                // The first match ends the search. For example, names "News", "Sports", "Adult
                // Zone" stop at index 2, and later matches are ignored.
                if (liveCategory.categoryName.toLowerCase().contains("adults") || liveCategory.categoryName.toLowerCase().contains("adult")) {
                    categoryId = liveCategory.categoryId;
                    break;
                }
                i++;
            }
            // With no match, or an empty id, nothing is requested and requestParams is left as it
            // was.
            if (categoryId == null || categoryId.isEmpty()) return;
            // A new map replaces the old one, so keys from an earlier request cannot leak into
            // this one.
            this.activity.requestParams = new HashMap<>();
            this.activity.requestParams.put("username", AppConfig.username);
            this.activity.requestParams.put("password", AppConfig.password);
            this.activity.requestParams.put("action", "get_live_streams");
            this.activity.requestParams.put("category_id", categoryId);
            AdultsMobileActivity.fetchStreams(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
