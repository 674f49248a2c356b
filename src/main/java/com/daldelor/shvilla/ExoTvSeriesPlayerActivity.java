package com.daldelor.shvilla;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ExoTvFocusIconToggle;
import app.ui.ExoTvFocusIconToggleB;
import app.ui.ExoTvFocusIconToggleC;
import app.ui.ExoTvSeriesFocusListener;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays one series episode (intent extra "url") with ExoPlayer. Rewind, play/pause and forward are
 * the three focus views, the back button is focusButton; each shows its icon while focused.
 */
public class ExoTvSeriesPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public SurfaceView surfaceView;
    public SimpleExoPlayer exoPlayer;
    public View firstFocusView;
    public View secondFocusView;
    public View thirdFocusView;
    public View focusButton;
    public ImageView firstFocusIcon;
    public ImageView secondFocusIcon;
    public ImageView thirdFocusIcon;
    public ImageView focusIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_tv_series_player);
        try {
            surfaceView = findViewById(R.id.surface_view);
            firstFocusView = findViewById(R.id.rewind_button);
            secondFocusView = findViewById(R.id.play_pause_button);
            thirdFocusView = findViewById(R.id.forward_button);
            focusButton = findViewById(R.id.back_button);
            firstFocusIcon = findViewById(R.id.rewind_focus_icon);
            secondFocusIcon = findViewById(R.id.play_pause_focus_icon);
            thirdFocusIcon = findViewById(R.id.forward_focus_icon);
            focusIndicator = findViewById(R.id.back_focus_icon);
            firstFocusView.setOnFocusChangeListener(new ExoTvFocusIconToggle(this));
            secondFocusView.setOnFocusChangeListener(new ExoTvFocusIconToggleB(this));
            thirdFocusView.setOnFocusChangeListener(new ExoTvFocusIconToggleC(this));
            focusButton.setOnFocusChangeListener(new ExoTvSeriesFocusListener(this));
            firstFocusView.setOnClickListener(this);
            secondFocusView.setOnClickListener(this);
            thirdFocusView.setOnClickListener(this);
            focusButton.setOnClickListener(this);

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
        if (view == firstFocusView) {
            exoPlayer.seekTo(Math.max(0, exoPlayer.getCurrentPosition() - 10000));
        } else if (view == secondFocusView) {
            exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        } else if (view == thirdFocusView) {
            exoPlayer.seekTo(exoPlayer.getCurrentPosition() + 10000);
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
