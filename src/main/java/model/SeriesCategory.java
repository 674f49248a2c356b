/*
 * Holds one series from the portal's series list, with its cover, rating, category and change
 * time, and a shared static list of them.
 */
package model;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A series of get_series, listed under its category.
 */
public class SeriesCategory {
    public static Vector<SeriesCategory> cache = new Vector<>();

    public String seriesId;
    public String name;
    public String cover;
    public String rating;
    public String categoryId;
    public String lastModified;

    /**
     * "series_id" and "name" are required and throw JSONException when missing; the other fields
     * use optString. The result is not put in cache here.
     */
    public static SeriesCategory fromJson(JSONObject json) throws JSONException {
        SeriesCategory series = new SeriesCategory();
        series.seriesId = json.getString("series_id");
        series.name = json.getString("name");
        series.cover = json.optString("cover");
        series.rating = json.optString("rating");
        series.categoryId = json.optString("category_id");
        series.lastModified = json.optString("last_modified");
        return series;
    }
}
