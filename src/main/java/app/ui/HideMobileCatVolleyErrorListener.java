/*
 * Volley error callback for HideMobileCatActivity. It only logs the error through
 * LogHelper.logError with a "Volley error : " prefix and the "mylog" tag.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.daldelor.shvilla.HideMobileCatActivity;
import app.core.LogHelper;

public class HideMobileCatVolleyErrorListener implements Response.ErrorListener {

        public HideMobileCatVolleyErrorListener(HideMobileCatActivity activity) {

        }

        @Override
        public void onErrorResponse(VolleyError error) {
            LogHelper.logError(error, new StringBuilder("Volley error : "), "mylog");
        }

}
