package app.ui;

import com.android.volley.Response;
import com.daldelor.shvilla.MoviesOneActivity;

import org.json.JSONObject;

/**
 * Reads the "back" image URL from the response and starts loading it, with MoviesOneBackHandler as
 * the target.
 */
public class MoviesOneBackListener implements Response.Listener {

    public final MoviesOneActivity activity;

    public MoviesOneBackListener(MoviesOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String json = (String) response;
        // A null body or JSON without "back" leaves the backdrop as it is. Malformed JSON is only
        // printed.
        if (json != null) {
            try {
                JSONObject jsnobject = new JSONObject(json);
                if (jsnobject.has("back")) {
                    String imgUrl = jsnobject.getString("back");
                    j1.h_2 glide = j1.c_2.f(activity).n(imgUrl);
                    ((j1.h_2) ((j1.h_2) glide.p(true)).f(p1.k_2.a))
                            .w(new MoviesOneBackHandler(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
