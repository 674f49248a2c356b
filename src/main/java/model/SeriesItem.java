/*
 * Holds one series category, as an id and a name, and a shared static list that collects them.
 */
package model;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A series category (get_series_categories).
 */
public class SeriesItem {
    public static Vector<SeriesItem> cache = new Vector<>();

    public String categoryId;
    public String name;

    /**
     * Both keys are required, and the result is not added to cache.
     */
    public static SeriesItem fromJson(JSONObject json) throws JSONException {
        SeriesItem category = new SeriesItem();
        category.categoryId = json.getString("category_id");
        category.name = json.getString("category_name");
        return category;
    }
}
