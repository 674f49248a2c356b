/*
 * Resume button of the playback dialog. It prepares the activity, starts playback, switches the
 * overlay, loading view and play/pause icon to the playing state, refreshes the controls, seeks to
 * seekPosition and closes the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.daldelor.shvilla.R;
import com.daldelor.shvilla.VlcM3uMoviesActivity;

public class ResumePlaybackListener implements View.OnClickListener {

    public final VlcM3uMoviesActivity activity;
    public final int seekPosition;
    public final Dialog dialog;

    public ResumePlaybackListener(VlcM3uMoviesActivity activity, int seekPosition, Dialog dialog) {
        this.activity = activity;
        this.seekPosition = seekPosition;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.prepareResume();
            if (activity.mediaPlayer != null && activity.playerControl != null)
                activity.playerControl.start();
            activity.playOverlay.setVisibility(View.INVISIBLE);
            activity.loadingLayout.setVisibility(View.GONE);
            activity.playPauseButton.setBackgroundResource(R.drawable.pause_back);
            activity.refreshControls();
            // The seek comes after start. Both are skipped when the player or its control is null,
            // but the UI still switches to the playing state.
            if (activity.mediaPlayer != null && activity.playerControl != null)
                activity.playerControl.seekTo(seekPosition);

            if (dialog.isShowing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
