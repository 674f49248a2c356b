/*
 * Holds one movie category, as an id and a name, and a shared static list that collects them.
 */
package model;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A movie category (get_vod_categories).
 */
public class VodItem {
    public static Vector<VodItem> cache = new Vector<>();

    public String categoryId;
    public String name;

    /**
     * Both keys are required, and the result is not added to cache.
     */
    public static VodItem fromJson(JSONObject json) throws JSONException {
        VodItem category = new VodItem();
        category.categoryId = json.getString("category_id");
        category.name = json.getString("category_name");
        return category;
    }
}
