/*
 * Parses one movie or series entry from a portal JSON object. It normalises the command and
 * screenshot URL, fills the optional metadata fields with empty-string defaults, and links the
 * item to its category in CategoryItem.categoriesById when that category was already parsed. Items
 * that parse fully are registered in the static moviesByName and moviesById maps, and those maps
 * also drive the duplicate check. isCustomSource then classifies the parsed command by protocol
 * and URL scheme.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieItem extends Category {
    public String added = "";
    public String director = "";
    public String actors = "";
    public String time = "";
    public String year = "";
    public String age = "";
    public String imdbRating = "";

    /**
     * Read trimmed from the required "protocol" field. The value "custom", in any case, makes
     * isCustomSource return true.
     */
    public String protocol;

    /**
     * Stays 0 unless the JSON has "has_files".
     */
    public int hasFiles;

    /**
     * Static and shared by all parses. Only fully parsed items are added, and a later item with
     * the same key replaces the earlier one.
     */
    public static Map<String, MovieItem> moviesByName = new HashMap<>();
    public static Map<String, MovieItem> moviesById = new HashMap<>();
    public List<String> seriesList = new ArrayList<>();
    public String notes = "";

    /**
     * host is used only to complete relative screenshot paths. When allowDuplicates is false, a
     * name already in moviesByName returns null before the remaining fields are read.
     */
    public static MovieItem parseMovie(JSONObject jsonObject, String host, boolean allowDuplicates) {
        JSONArray seriesArray;
        MovieItem movieItem = new MovieItem();

        try {
            movieItem.numericId = Integer.parseInt(jsonObject.getString("id"));
            String cmd = jsonObject.getString("cmd");
            int spaceIndex = cmd.indexOf(" ");
            // Only the part after the first space is kept; for example, "a b c" becomes "b c". A
            // leading space (index 0) or no space keeps cmd unchanged.
            movieItem.command = spaceIndex > 0 ? cmd.substring(spaceIndex + 1) : cmd;
            // "genre_id" is the fallback. If both fields are missing, getString throws and the
            // item goes to the catch.
            movieItem.categoryId = jsonObject.has("category_id") ? jsonObject.getString("category_id") : jsonObject.getString("genre_id");
            movieItem.name = jsonObject.getString("name");

            if (!allowDuplicates && moviesByName.containsKey(movieItem.name)) {
                return null;
            }

            movieItem.description2 = jsonObject.getString("description");

            String screenshotUri = jsonObject.getString("screenshot_uri");
            movieItem.screenshotUrl = screenshotUri.startsWith("http://") || screenshotUri.startsWith("https://") ? screenshotUri : PortalConfig.scheme + "://" + host + screenshotUri;
            movieItem.idText = jsonObject.getString("id");

            if (jsonObject.has("director")) {
                movieItem.director = jsonObject.getString("director");
            }

            if (jsonObject.has("actors")) {
                movieItem.actors = jsonObject.getString("actors");
            }

            if (jsonObject.has("age")) {
                movieItem.age = jsonObject.getString("age");
            }

            if (jsonObject.has("year")) {
                movieItem.year = jsonObject.getString("year");
            }

            if (jsonObject.has("time")) {
                movieItem.time = jsonObject.getString("time");
            }

            // The IMDb rating wins over the TMDb one; with neither, imdbRating stays "".
            if (jsonObject.has("rating_imdb")) {
                movieItem.imdbRating = jsonObject.getString("rating_imdb");
            } else if (jsonObject.has("tmdb_rating")) {
                movieItem.imdbRating = jsonObject.getString("tmdb_rating");
            }

            if (jsonObject.has("rating_mpaa")) {
                jsonObject.getString("rating_mpaa");
            }

            if (jsonObject.has("added")) {
                movieItem.added = jsonObject.getString("added");
            }

            if (jsonObject.has("has_files")) {
                movieItem.hasFiles = jsonObject.getInt("has_files");
            }

            if (jsonObject.has("series")) {
                // A "series" value that is not an array of strings leaves seriesList as the empty
                // default.
                try {
                    ArrayList<String> series = new ArrayList<>();
                    seriesArray = jsonObject.getJSONArray("series");
                    // Iterating from the last index reverses the order: ["1","2","3"] is stored as
                    // [3, 2, 1].
                    for (int i = seriesArray.length() - 1; i >= 0; i--) {
                        series.add(seriesArray.getString(i));
                    }
                    movieItem.seriesList = series;
                } catch (JSONException unused) {
                }
            }

            // "censored" is required. "1" gives true and any other number gives false; a
            // non-numeric value throws.
            if (Integer.parseInt(jsonObject.getString("censored")) == 1) {
                movieItem.censored = true;
            } else {
                movieItem.censored = false;
            }

            movieItem.protocol = jsonObject.getString("protocol").trim();

            try {
                if (jsonObject.has("kinopoisk_id")) {
                    jsonObject.getString("kinopoisk_id");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The link is made only if the category is already in categoriesById, so categories
            // must be parsed before their movies.
            CategoryItem category = CategoryItem.categoriesById.get(movieItem.categoryId);
            if (category != null) {
                movieItem.categoryTitle = category.title;
                category.movies.add(movieItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After a failure the partly filled item is still returned, but it is not put in
            // moviesByName or moviesById.
            return movieItem;
        }
        try {
            moviesByName.put(movieItem.name, movieItem);
        } catch (Exception e) {
            return null;
        }
        try {
            moviesById.put(movieItem.idText, movieItem);
        } catch (Exception ignored) {
        }
        return movieItem;
    }

    /**
     * Returns true when protocol is "custom" in any case. Otherwise it returns true when the
     * command lacks an http, https, rtmp or rtsp scheme. For example, a null protocol with command
     * "abc" gives true, while a null protocol with an rtsp command gives false.
     */
    public boolean isCustomSource() {
        if (this.protocol == null || !this.protocol.equalsIgnoreCase("custom")) {
            return !this.command.startsWith("http://") && !this.command.startsWith("https://") && !this.command.startsWith("rtmp://") && !this.command.startsWith("rtsp://");
        }
        return true;
    }
}
