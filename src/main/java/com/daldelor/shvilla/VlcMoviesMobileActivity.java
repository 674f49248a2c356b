/*
 * Plays one movie through libVLC on a phone with no resume step. onCreate builds the player, wires
 * the play/pause button and the end-of-media listener, then starts playback by clicking the
 * dialog's play button in code. While playing, progressUpdater refreshes the elapsed/total time
 * once a second through the handler; it stops rescheduling when playback pauses and is restarted
 * by the button. On EndReached the overlay and the same dialog reappear so the movie can be played
 * again. onDestroy cancels the pending update before releasing the player and LibVLC.
 */
package com.daldelor.shvilla;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

import app.core.PlayerState;
import app.ui.VlcMoviesPlayClickListener;

/**
 * Plays one movie (intent extras "url" and "name") with libVLC on a phone (opened from
 * MoviesActivity when the VOD player is VLC). At the end a dialog offers to play it again.
 */
public class VlcMoviesMobileActivity extends AppCompatActivity {
    public LibVLC vlcInstance;
    public MediaPlayer player;
    public Media media;
    public MediaController.MediaPlayerControl playerControl;
    public SurfaceView surfaceView;
    public View playOverlay;
    public View loadingLayout;
    public ImageView playPauseButton;
    public TextView titleText;
    public TextView timeText;
    public Dialog playDialog;
    public Handler handler = new Handler();
    /** Refreshes the time every second while playing. */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            refreshControls();
            // The runnable re-posts itself only while the player is playing, so after a pause or
            // at the end the chain stops until startProgressUpdates is called again.
            if (player != null && player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_movies);
        try {
            surfaceView = findViewById(R.id.vlc_surface);
            playOverlay = findViewById(R.id.vlc_play_overlay);
            loadingLayout = findViewById(R.id.vlc_loading);
            playPauseButton = findViewById(R.id.vlc_play_pause);
            titleText = findViewById(R.id.movie_title);
            timeText = findViewById(R.id.vlc_time);
            titleText.setText(getIntent().getStringExtra("name"));

            vlcInstance = new LibVLC(this, new ArrayList<String>());
            player = new MediaPlayer(vlcInstance);
            player.getVLCVout().setVideoView(surfaceView);
            player.getVLCVout().attachViews();
            media = new Media(vlcInstance, Uri.parse(getIntent().getStringExtra("url")));
            // The wrapper feeds the button and the time text; the end-of-media listener below
            // talks to the raw player directly.
            playerControl = new PlayerState(player);
            player.setEventListener(new MediaPlayer.EventListener() {
                @Override
                public void onEvent(MediaPlayer.Event event) {
                    // Only the end of the media is handled; playDialog is read when the event
                    // fires, by which point onCreate has assigned it.
                    if (event.type == MediaPlayer.Event.EndReached) {
                        playOverlay.setVisibility(View.VISIBLE);
                        playDialog.show();
                    }
                }
            });
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                        playOverlay.setVisibility(View.VISIBLE);
                        playPauseButton.setImageResource(R.drawable.play_back);
                    } else {
                        playerControl.start();
                        playOverlay.setVisibility(View.GONE);
                        playPauseButton.setImageResource(R.drawable.pauseplay);
                        // Starting the update chain here is what resumes the one-second time
                        // refresh after a pause.
                        startProgressUpdates();
                    }
                    refreshControls();
                }
            });

            playDialog = new Dialog(this);
            playDialog.setContentView(R.layout.dialog_vlc_movie);
            // This screen has no stored position, so the dialog offers only "play".
            playDialog.findViewById(R.id.dialog_resume_button).setVisibility(View.GONE);
            playDialog.findViewById(R.id.dialog_play_button).setOnClickListener(new VlcMoviesPlayClickListener(this, playDialog));
            // Clicking in code starts playback at once, without showing the dialog; later it is
            // shown only on EndReached.
            playDialog.findViewById(R.id.dialog_play_button).performClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshControls() {
        timeText.setText(DateUtils.formatElapsedTime(playerControl.getCurrentPosition() / 1000)
                + " / " + DateUtils.formatElapsedTime(playerControl.getDuration() / 1000));
    }

    public void startProgressUpdates() {
        // Removing any pending run first keeps a single chain; two quick presses would otherwise
        // start two loops, each refreshing every second.
        handler.removeCallbacks(progressUpdater);
        handler.postDelayed(progressUpdater, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Only pauses; unlike the resume-capable screen, no position is saved.
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A run still queued would otherwise call refreshControls against a player that is being
        // released.
        handler.removeCallbacks(progressUpdater);
        if (player != null) {
            player.release();
            vlcInstance.release();
        }
    }
}
