/*
 * Key handler for the new-password field of ParentalControlFragment. Pressing D-pad left moves
 * focus to SettingActivity's settings list.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.daldelor.shvilla.SettingActivity;

public class ParentalNewPasswordKeyListener implements View.OnKeyListener {

        public final ParentalControlFragment fragment;

        public ParentalNewPasswordKeyListener(ParentalControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Acts only on ACTION_DOWN. The cast throws unless fragment.getActivity() is a
                // SettingActivity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((SettingActivity) fragment.getActivity()).focusSettingsList();
                }
            }
            // Returning false leaves the event unconsumed, so the key is still handled by the view
            // itself and by the rest of the dispatch chain.
            return false;
        }
    }
