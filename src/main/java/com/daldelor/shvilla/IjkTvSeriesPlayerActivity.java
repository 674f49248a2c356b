package com.daldelor.shvilla;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.IjkTvSeriesAltControlsFocusListener;
import app.ui.IjkTvSeriesControlsFocusListener;
import app.ui.IjkTvSeriesFocusListener;

/**
 * Plays one series episode (intent extra "url") with Android's player. controlsButton rewinds,
 * focusButton plays/pauses, altControlsButton goes forward; each shows its icon while focused.
 */
public class IjkTvSeriesPlayerActivity extends AppCompatActivity implements View.OnClickListener {
    public VideoView videoView;
    public View focusButton;
    public View controlsButton;
    public View altControlsButton;
    public ImageView focusIndicator;
    public ImageView controlsIndicator;
    public ImageView altControlsIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_tv_series_player);
        try {
            videoView = findViewById(R.id.video_view);
            controlsButton = findViewById(R.id.rewind_button);
            focusButton = findViewById(R.id.play_pause_button);
            altControlsButton = findViewById(R.id.forward_button);
            controlsIndicator = findViewById(R.id.rewind_focus_icon);
            focusIndicator = findViewById(R.id.play_pause_focus_icon);
            altControlsIndicator = findViewById(R.id.forward_focus_icon);
            controlsButton.setOnFocusChangeListener(new IjkTvSeriesControlsFocusListener(this));
            focusButton.setOnFocusChangeListener(new IjkTvSeriesFocusListener(this));
            altControlsButton.setOnFocusChangeListener(new IjkTvSeriesAltControlsFocusListener(this));
            controlsButton.setOnClickListener(this);
            focusButton.setOnClickListener(this);
            altControlsButton.setOnClickListener(this);

            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == controlsButton) {
            videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - 10000));
        } else if (view == altControlsButton) {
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
        videoView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
    }
}
