/*
 * Volley error callback that logs each failed request through LogHelper with a "Volley error : "
 * prefix and the "mylog" argument, and does nothing else.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultsMobileActivity;
import app.core.LogHelper;

public class AdultsErrorListener implements Response.ErrorListener {
     public AdultsErrorListener(AdultsMobileActivity activity) {
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        LogHelper.logError(error, new StringBuilder("Volley error : "), "mylog");
    }
}
