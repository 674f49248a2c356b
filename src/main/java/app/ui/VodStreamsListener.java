/*
 * Parses a get_vod_streams response as a JSON array and appends one CategoryCache.fromJson result
 * per object to CategoryCache.cache. It then hides the HomeActivity's connecting indicator and
 * opens the movies screen when CachedData.vodItems has entries.
 */
package app.ui;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;

import org.json.JSONArray;

import model.CategoryCache;

/**
 * The movies of get_vod_streams go to CategoryCache.cache; then the movies screen opens.
 */
public class VodStreamsListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public VodStreamsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A non-array response or a bad object throws here. Items added before the failure
            // stay in the cache, and hideConnecting is not reached.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                CategoryCache.cache.add(CategoryCache.fromJson(array.getJSONObject(i)));
            }
            activity.hideConnecting();
            if (!CachedData.vodItems.isEmpty()) {
                activity.openMovies();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
