/*
 * Plays the episode at the intent extra "url" in a VideoView, with three on-screen buttons for a
 * remote. Each button has its own focus listener, which gets this activity so it can reach the
 * matching focus icon. All three share this class's onClick, which tells them apart by comparing
 * references. onPause pauses the video, and onDestroy releases the player.
 */
package com.daldelor.shvilla;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.IjkTvSeriesForwardFocusListener;
import app.ui.IjkTvSeriesRewindFocusListener;
import app.ui.IjkTvSeriesPlayPauseFocusListener;

/**
 * Plays one series episode (intent extra "url") with Android's player. rewindButton rewinds,
 * playPauseButton plays/pauses, forwardButton goes forward; each shows its icon while focused.
 */
public class IjkTvSeriesPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Started in onCreate and used by every button and lifecycle method below.
     */
    public VideoView videoView;
    public View playPauseButton;
    public View rewindButton;
    public View forwardButton;
    public ImageView playPauseFocusIcon;
    public ImageView rewindFocusIcon;
    public ImageView forwardFocusIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_tv_series_player);
        try {
            videoView = findViewById(R.id.video_view);
            rewindButton = findViewById(R.id.rewind_button);
            playPauseButton = findViewById(R.id.play_pause_button);
            forwardButton = findViewById(R.id.forward_button);
            rewindFocusIcon = findViewById(R.id.rewind_focus_icon);
            playPauseFocusIcon = findViewById(R.id.play_pause_focus_icon);
            forwardFocusIcon = findViewById(R.id.forward_focus_icon);
            // Each focus listener gets the activity, so it can reach the matching focus icon
            // field.
            rewindButton.setOnFocusChangeListener(new IjkTvSeriesRewindFocusListener(this));
            playPauseButton.setOnFocusChangeListener(new IjkTvSeriesPlayPauseFocusListener(this));
            forwardButton.setOnFocusChangeListener(new IjkTvSeriesForwardFocusListener(this));
            // All three buttons share one onClick, which tells them apart by reference.
            rewindButton.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            forwardButton.setOnClickListener(this);

            // If the extra is missing, Uri.parse throws; the catch prints the error and the
            // buttons stay wired.
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rewindButton) {
            // Rewinds 10 000 ms without going below zero. At 25 000 it seeks to 15 000; at 4 000
            // it seeks to 0.
            videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - 10000));
        } else if (view == forwardButton) {
            // Goes forward 10 000 ms with no upper limit; at 30 000 it seeks to 40 000, leaving
            // the end of the stream to VideoView.
            videoView.seekTo(videoView.getCurrentPosition() + 10000);
        } else if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // There is no matching resume, so after the screen returns, playback restarts only when
        // play/pause is pressed.
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the VideoView's player.
        videoView.stopPlayback();
    }
}
