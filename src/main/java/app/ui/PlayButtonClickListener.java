/*
 * Click handler that starts the activity's current media from a dialog, switches the player views
 * to their playing state, and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.MediaController;

import com.daldelor.shvilla.R;
import com.daldelor.shvilla.VlcM3uMoviesActivity;

public class PlayButtonClickListener implements View.OnClickListener {
    private final VlcM3uMoviesActivity activity;
    private final Dialog dialog;

    public PlayButtonClickListener(VlcM3uMoviesActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // The media is set on the static playerState shared across the class, before any start
            // call.
            VlcM3uMoviesActivity.playerState.setMedia(activity.media);
            // Start is skipped when mediaPlayer or playerControl is null, but the overlay, loading
            // view and button below still switch to their playing state.
            if (activity.mediaPlayer != null) {
                MediaController.MediaPlayerControl control = activity.playerControl;
                if (control != null) {
                    control.start();
                }
            }
            activity.playOverlay.setVisibility(View.INVISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.playPauseButton.setBackgroundResource(R.drawable.pause_back);
            activity.refreshControls();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
