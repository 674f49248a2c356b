/*
 * Logs every Volley error under the mylog tag; the activity passed to the constructor is not kept.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;

import com.daldelor.shvilla.HideMobileCatActivity;

public class HideMobileCatErrorListener implements Response.ErrorListener {
    public HideMobileCatErrorListener(HideMobileCatActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("mylog", "Volley error : " + error);
    }
}
