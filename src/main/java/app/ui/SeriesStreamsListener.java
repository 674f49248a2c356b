/*
 * Parses a get_series response as a JSON array and appends one SeriesCategory per object to
 * CachedData.seriesCache. It then hides the HomeActivity's connecting indicator and opens the
 * series section when CachedData.seriesItems has entries.
 */
package app.ui;

import com.android.volley.Response;
import com.daldelor.shvilla.HomeActivity;

import org.json.JSONArray;

import model.SeriesCategory;

/**
 * The series of get_series go to CachedData.seriesCache; then the series screen opens.
 */
public class SeriesStreamsListener implements Response.Listener<String> {
    public final HomeActivity activity;

    public SeriesStreamsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            // A response that is not a JSON array throws here, and so does a bad object midway.
            // Categories added before the failure stay in the cache, and hideConnecting is not
            // reached.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                CachedData.seriesCache.add(SeriesCategory.fromJson(array.getJSONObject(i)));
            }
            activity.hideConnecting();
            if (!CachedData.seriesItems.isEmpty()) {
                activity.openSeriesSection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
