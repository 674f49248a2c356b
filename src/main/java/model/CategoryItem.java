package model;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live TV category (get_live_categories) with the channels read for it. Each parsed category is
 * indexed by its id, so ChannelEntry.fromJson can add a channel to it.
 */
public class CategoryItem {
    public static Vector<CategoryItem> cache = new Vector<>();
    public static Map<String, CategoryItem> categoriesById = new HashMap<>();

    public String name;
    public String title;
    public String categoryId;
    public int position;
    public Vector<ChannelEntry> channels = new Vector<>();

    public CategoryItem(String name, String title, String categoryId, int position) {
        this.name = name;
        this.title = title;
        this.categoryId = categoryId;
        this.position = position;
    }

    public static CategoryItem fromJson(JSONObject json, int position) throws JSONException {
        CategoryItem category = new CategoryItem(json.getString("category_name"), json.getString("category_name"), json.getString("category_id"), position);
        categoriesById.put(category.categoryId, category);
        return category;
    }
}
