/*
 * Key handler for the parental form's submit control. When D-pad left is pressed, it sends focus
 * back to SettingActivity's settings list.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.View;

import com.daldelor.shvilla.SettingActivity;

public class ParentalSubmitKeyListener implements View.OnKeyListener {

        public final ParentalControlFragment fragment;

        public ParentalSubmitKeyListener(ParentalControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on D-pad left with ACTION_DOWN. The cast throws unless fragment.getActivity() is a
            // SettingActivity.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    ((SettingActivity) fragment.getActivity()).focusSettingsList();
                }
            }
            // The key is never consumed, so any default handling of D-pad left on this view still
            // runs after the focus change.
            return false;
        }
    }
