/*
 * Logs every Volley error of the adults screen under the "mylog" tag with a "Volley error : "
 * prefix. Nothing in the activity changes.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultsMobileActivity;

import java.util.Objects;
import app.core.LogHelper;

public class AdultsVolleyErrorListener implements Response.ErrorListener {

    public final AdultsMobileActivity activity;

    public AdultsVolleyErrorListener(AdultsMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Throws NullPointerException when built with a null activity. The activity is not used
        // otherwise.
        Objects.requireNonNull(this.activity);
        LogHelper.logError(error, new StringBuilder().append("Volley error : "), "mylog");
    }
}
