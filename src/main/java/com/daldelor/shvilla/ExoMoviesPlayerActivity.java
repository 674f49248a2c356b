/*
 * Shows the "name" extra in movie_title and plays the "url" extra on surface_view. onPause and
 * onResume only toggle playWhenReady, so the player and its position survive a pause. onDestroy
 * releases the player through releasePlayer.
 */
package com.daldelor.shvilla;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Plays one movie (intent extras "url" and "name") with ExoPlayer: the TV screen MoviesOneActivity
 * opens when the VOD player is Exo.
 */
public class ExoMoviesPlayerActivity extends AppCompatActivity {
    public SurfaceView surfaceView;
    public TextView titleText;
    public SimpleExoPlayer exoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_movies_player);
        try {
            surfaceView = findViewById(R.id.surface_view);
            titleText = findViewById(R.id.movie_title);
            titleText.setText(getIntent().getStringExtra("name"));
            exoPlayer = new SimpleExoPlayer.Builder(this).build();
            exoPlayer.setVideoSurfaceView(surfaceView);
            exoPlayer.setMediaItem(MediaItem.fromUri(getIntent().getStringExtra("url")));
            exoPlayer.prepare();
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public and null-checked, so a subclass can release early and the later call from onDestroy
     * does nothing.
     */
    public void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            // Pauses without releasing, so onResume continues from the same position.
            exoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate; setting playWhenReady to true again there changes
        // nothing.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }
}
