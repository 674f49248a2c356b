/*
 * Plays the episode at the intent extra "url" in a VideoView with a MediaController for pause and
 * seeking. onBackPressed never calls super, so the back key only opens a confirmation dialog. The
 * dialog's two buttons get DialogDismissClickListener and DialogDismissListener, each given this
 * activity and the dialog. releasePlayer is the public hook that stops playback.
 */
package com.daldelor.shvilla;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.DialogDismissClickListener;
import app.ui.DialogDismissListener;

/**
 * Plays one series episode (intent extra "url") with Android's player on a phone. Back asks
 * before leaving: yes releases the player and closes, no stays.
 */
public class IjkSeriesMobilePlayerActivity extends AppCompatActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_series_mobile_player);
        try {
            videoView = findViewById(R.id.video_view);
            videoView.setMediaController(new MediaController(this));
            // If the extra is missing, Uri.parse throws; the catch prints the error and nothing
            // plays.
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // A new dialog is built on each back press.
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_exit_player);
            dialog.findViewById(R.id.exit_yes_button).setOnClickListener(new DialogDismissClickListener(this, dialog));
            dialog.findViewById(R.id.exit_no_button).setOnClickListener(new DialogDismissListener(this, dialog));
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void releasePlayer() {
        // Stops playback and releases the VideoView's player.
        videoView.stopPlayback();
    }
}
