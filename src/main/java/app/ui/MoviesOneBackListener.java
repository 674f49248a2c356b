/*
 * Volley success callback that reads an image URL from the "back" key of a JSON response and
 * passes it to Glide. Glide delivers the loaded drawable to a MoviesOneBackHandler built around
 * this listener. A null body or a missing key does nothing, and malformed JSON is only printed.
 */
package app.ui;

import android.graphics.drawable.Drawable;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daldelor.shvilla.MoviesOneActivity;

import org.json.JSONObject;

public class MoviesOneBackListener implements Response.Listener {

    public final MoviesOneActivity activity;

    public MoviesOneBackListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("back")) {
                    String imgUrl = jsonObject.getString("back");
                    RequestBuilder<Drawable> request = Glide.with(activity).load(imgUrl);
                    // Glide skips its memory cache here but caches on disk with every strategy, so
                    // a repeat load comes from disk rather than memory.
                    request.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new MoviesOneBackHandler(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
