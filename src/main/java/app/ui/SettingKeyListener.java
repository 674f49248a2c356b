/*
 * Sends focus back to the host SettingActivity's settings list when D-pad left is pressed in
 * ClearCacheFragment's view.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.daldelor.shvilla.SettingActivity;

public class SettingKeyListener implements View.OnKeyListener {
    public final ClearCacheFragment fragment;

    public SettingKeyListener(ClearCacheFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            // Only key-down acts, so one press moves focus once, and returning false still lets
            // the view handle the key. The cast requires the fragment to be attached to
            // SettingActivity.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                ((SettingActivity) fragment.getActivity()).focusSettingsList();
            }
        }

        return false;
    }
}
