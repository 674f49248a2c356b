/*
 * On a D-pad left key press, moves focus to the activity's channel list; any other key, and key
 * releases, are left alone.
 */
package app.livetv.listeners;

import android.view.KeyEvent;
import android.view.View;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;

public class M3uExoKeyListener implements View.OnKeyListener {
    public final M3uTvBoxExoTvPlayerActivity activity;
    public M3uExoKeyListener(M3uTvBoxExoTvPlayerActivity activity) { this.activity = activity; }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                try {
                    activity.channelList.requestFocus();
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
        // Returns false even after moving focus, so the event still reaches other handlers and the
        // default focus logic.
        return false;
    }
}
