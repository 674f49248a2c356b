/*
 * Play action in a dialog on the VLC movie screen. It loads the activity's media into the player
 * and starts it through playerControl when both vlcInstance and playerControl exist. It then hides
 * the play overlay and loading layout, shows the pause image, refreshes the controls, starts
 * progress updates and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.MediaController;

import com.daldelor.shvilla.R;
import com.daldelor.shvilla.VlcMoviesMobileActivity;

public class VlcMoviesPlayClickListener implements View.OnClickListener {

    public final VlcMoviesMobileActivity activity;
    public final Dialog dialog;

    public VlcMoviesPlayClickListener(VlcMoviesMobileActivity vlcMoviesMobileActivity, Dialog dialog) {
        this.activity = vlcMoviesMobileActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // setMedia runs even when the start below is skipped, so the media is always loaded.
            this.activity.player.setMedia(this.activity.media);
            if (this.activity.vlcInstance != null) {
                MediaController.MediaPlayerControl mediaPlayerControl = this.activity.playerControl;
                if (mediaPlayerControl != null) {
                    mediaPlayerControl.start();
                }
            }
            this.activity.playOverlay.setVisibility(View.GONE);
            this.activity.loadingLayout.setVisibility(View.GONE);
            this.activity.playPauseButton.setImageResource(R.drawable.pauseplay);
            this.activity.refreshControls();
            this.activity.startProgressUpdates();
            // dismiss is called only while the dialog is showing.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
