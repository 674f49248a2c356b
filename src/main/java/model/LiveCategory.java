/*
 * Holds one live TV category for the phone screens, as an id and a name, and a shared static list
 * that collects them.
 */
package model;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live TV category as the phone screens list it (get_live_categories).
 */
public class LiveCategory {
    public static Vector<LiveCategory> cache = new Vector<>();

    public String categoryId;
    public String categoryName;

    /**
     * Both fields are required, so a missing key throws JSONException; the result is not added to
     * cache.
     */
    public static LiveCategory fromJson(JSONObject json) throws JSONException {
        LiveCategory category = new LiveCategory();
        category.categoryId = json.getString("category_id");
        category.categoryName = json.getString("category_name");
        return category;
    }
}
