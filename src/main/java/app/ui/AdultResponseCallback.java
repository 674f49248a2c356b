package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldelor.shvilla.AdultActivity;

public class AdultResponseCallback implements Response.ErrorListener {

    public AdultResponseCallback(AdultActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
