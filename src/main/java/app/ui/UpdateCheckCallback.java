package app.ui;

import android.view.View;

import com.android.volley.Response;
import com.daldelor.shvilla.R;

import org.json.JSONObject;

public class UpdateCheckCallback implements Response.Listener {

    public final AppUpdateFragment fragment;

    public UpdateCheckCallback(AppUpdateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        String url = (String) response;
        try {
            if (url.trim().equals("[]")) {
                fragment.showNoUpdate();
            } else {

                try {
                    if (fragment.updateavailable != null) {
                        fragment.updateavailable.setText(fragment.getResources().getString(R.string.update_is_available));
                    }
                    if (fragment.loadinglayout != null) {
                        fragment.loadinglayout.setVisibility(View.GONE);
                    }
                    if (fragment.update != null) {
                        fragment.update.setVisibility(View.VISIBLE);
                        fragment.update.setText(fragment.getResources().getString(R.string.update_available));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    JSONObject j1 = new JSONObject(url);
                    fragment.downloadUrl = j1.getString("file");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            fragment.showNoUpdate();
            ex.printStackTrace();
        }
    }
}
