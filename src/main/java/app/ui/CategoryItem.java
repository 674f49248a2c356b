/*
 * Builds a category from a JSON object and registers it in two static lookups, one by title and
 * one by id. MovieItem.parseMovie looks movies up in categoriesById to attach them to their
 * category.
 */
package app.ui;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class CategoryItem extends AppSettings {
    /**
     * Both maps are static and shared by all instances. A later category with the same title or id
     * replaces the earlier entry.
     */
    public static Map<String, CategoryItem> categoriesByTitle = new HashMap<>();
    public static Map<String, CategoryItem> categoriesById = new HashMap<>();

    public boolean hidden;
    public Vector<MovieItem> movies = new Vector<>();

    public static CategoryItem parseCategory(JSONObject jsonObject) {
        CategoryItem category;
        try {
            category = new CategoryItem();
            category.type = jsonObject.getString("id");
            category.title = jsonObject.getString("title");
            // "alias" is optional; without it, url takes the title.
            category.url = jsonObject.has("alias") ? jsonObject.getString("alias") : category.title;
            if (jsonObject.has("censored")) {
                category.count = jsonObject.getInt("censored");
            } else {
                category.count = 0;
            }
            categoriesByTitle.put(category.title, category);
            categoriesById.put(category.type, category);
        } catch (Exception e) {
            e.printStackTrace();
            // A missing id or title, or a "censored" value that is not an int, gives null. The
            // maps are written only after every read has succeeded, so a failed item is never
            // registered.
            category = null;
        }

        return category;
    }
}
