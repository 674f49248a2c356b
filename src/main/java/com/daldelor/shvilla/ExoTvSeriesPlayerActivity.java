/*
 * Plays the "url" extra on surface_view and wires four views. Each gets a focus listener plus this
 * activity as click listener, and onClick tells them apart by reference: rewind and forward seek
 * 10 s, play/pause toggles playWhenReady, and any other view finishes. onPause only pauses;
 * onDestroy releases the player.
 */
package com.daldelor.shvilla;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ExoTvRewindFocusToggle;
import app.ui.ExoTvPlayPauseFocusToggle;
import app.ui.ExoTvForwardFocusToggle;
import app.ui.ExoTvSeriesBackFocusListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays one series episode (intent extra "url") with ExoPlayer. Rewind, play/pause and forward are
 * the three focus views, the back button is backButton; each shows its icon while focused.
 */
public class ExoTvSeriesPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public SurfaceView surfaceView;
    public SimpleExoPlayer exoPlayer;
    public View rewindButton;
    public View playPauseButton;
    public View forwardButton;
    public View backButton;
    public ImageView rewindFocusIcon;
    public ImageView playPauseFocusIcon;
    public ImageView forwardFocusIcon;
    public ImageView backFocusIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_tv_series_player);
        try {
            surfaceView = findViewById(R.id.surface_view);
            rewindButton = findViewById(R.id.rewind_button);
            playPauseButton = findViewById(R.id.play_pause_button);
            forwardButton = findViewById(R.id.forward_button);
            backButton = findViewById(R.id.back_button);
            rewindFocusIcon = findViewById(R.id.rewind_focus_icon);
            playPauseFocusIcon = findViewById(R.id.play_pause_focus_icon);
            forwardFocusIcon = findViewById(R.id.forward_focus_icon);
            backFocusIcon = findViewById(R.id.back_focus_icon);
            rewindButton.setOnFocusChangeListener(new ExoTvRewindFocusToggle(this));
            playPauseButton.setOnFocusChangeListener(new ExoTvPlayPauseFocusToggle(this));
            forwardButton.setOnFocusChangeListener(new ExoTvForwardFocusToggle(this));
            backButton.setOnFocusChangeListener(new ExoTvSeriesBackFocusListener(this));
            // One listener serves all four views, so a new view added here falls into onClick's
            // finish branch unless it gets its own case.
            rewindButton.setOnClickListener(this);
            playPauseButton.setOnClickListener(this);
            forwardButton.setOnClickListener(this);
            backButton.setOnClickListener(this);

            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            exoPlayer.setVideoSurfaceView(surfaceView);
            exoPlayer.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == rewindButton) {
            // Clamped at 0: at 4000 ms, 4000 − 10000 = −6000 becomes 0.
            exoPlayer.seekTo(Math.max(0, exoPlayer.getCurrentPosition() - 10000));
        } else if (view == playPauseButton) {
            // Flips the flag: a playing episode pauses and a paused one resumes.
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        } else if (view == forwardButton) {
            // e.g. 60000 ms becomes 70000 ms; only the lower end is clamped here.
            exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 10000);
        } else {
            // Reached by backButton and by any other view using this listener.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // There is no onResume here, so after returning the episode stays paused until
            // play/pause is clicked.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.release();
            // Nulling the field lets the check above skip a second release.
            exoPlayer = null;
        }
    }
}
