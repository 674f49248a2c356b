/*
 * Volley success callback for the home screen's stream request. The type given at construction is
 * passed unchanged to openLiveCatalog. Parsed items accumulate in the shared static EpgHolder
 * cache.
 */
package app.ui;

import android.util.Log;

import com.daldelor.shvilla.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import model.EpgHolder;

public class HomeResponseListener implements com.android.volley.Response.Listener {
    public final String type;
    public final HomeActivity activity;

    public HomeResponseListener(HomeActivity activity, String type) {
        this.activity = activity;
        this.type = type;
    }


    /**
     * Adds every array element to EpgHolder, then hides the connecting indicator and opens the
     * live catalog for type.
     */
    @Override
    public void onResponse(Object result) {
        String response = (String) result;
        try {

            JSONArray jArray = new JSONArray(response);
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject stream = jArray.getJSONObject(i);
                // Each item is added to the shared static EpgHolder cache, which is not cleared
                // here.
                EpgHolder.add(stream);
            }
            Log.d("HomeActivity", "onResponse: "+EpgHolder.cache.size());
            activity.hideConnecting();
            activity.openLiveCatalog(type);
        } catch (Exception e) {
            // On a parse failure the indicator is still hidden, but the catalog is not opened; any
            // items added before the failure remain in EpgHolder.
            activity.hideConnecting();
            e.printStackTrace();
        }

    }
}
