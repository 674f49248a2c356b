/*
 * Handles the update-check response for AppUpdateFragment. A body of "[]" (after trimming) means
 * no update. Any other body shows the update-available text and the button, then stores the JSON
 * "file" field as the fragment's downloadUrl.
 */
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
        String body = (String) response;
        try {
            if (body.trim().equals("[]")) {
                fragment.showNoUpdate();
            } else {

                // The UI step and the URL step each have their own try block, so a UI failure does
                // not stop the URL from being stored. A body without "file" still shows the button
                // and leaves downloadUrl as it was.
                try {
                    if (fragment.updateStatusText != null) {
                        fragment.updateStatusText.setText(fragment.getResources().getString(R.string.update_is_available));
                    }
                    if (fragment.loadingLayout != null) {
                        fragment.loadingLayout.setVisibility(View.GONE);
                    }
                    if (fragment.updateButton != null) {
                        fragment.updateButton.setVisibility(View.VISIBLE);
                        fragment.updateButton.setText(fragment.getResources().getString(R.string.update_available));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    JSONObject json = new JSONObject(body);
                    fragment.downloadUrl = json.getString("file");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            // Reached when the body is null, so that trim throws, and the screen falls back to no
            // update.
            fragment.showNoUpdate();
            ex.printStackTrace();
        }
    }
}
