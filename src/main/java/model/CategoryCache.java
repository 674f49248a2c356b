/*
 * Holds one movie from the portal's movie list and a shared static list, cache, that collects the
 * parsed movies.
 */
package model;

public class CategoryCache {
    /** The movies of get_vod_streams. */
    public static java.util.Vector<CategoryCache> cache = new java.util.Vector<>();

    public String name;
    public String streamId;
    public String icon;
    public String rating;
    public String added;
    public String categoryId;
    public String extension;

    /**
     * Throws JSONException when "name" or "stream_id" is missing; the other fields use optString,
     * which does not throw. The result is not added to cache here.
     */
    public static CategoryCache fromJson(org.json.JSONObject json) throws org.json.JSONException {
        CategoryCache movie = new CategoryCache();
        movie.name = json.getString("name");
        movie.streamId = json.getString("stream_id");
        movie.icon = json.optString("stream_icon");
        movie.rating = json.optString("rating");
        movie.added = json.optString("added");
        movie.categoryId = json.optString("category_id");
        movie.extension = json.optString("container_extension");
        return movie;
    }
}
