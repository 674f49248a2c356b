/*
 * Plays one movie through libVLC and remembers where the viewer stopped. onCreate builds the
 * player on the surface, wraps it in a PlayerState, reads the saved position for the movie id and
 * either shows the resume/play dialog or starts at once. The dialog listeners receive this
 * activity and drive playback from there. onPause writes the current position back under the same
 * id, so the next onCreate for that movie offers to resume. onDestroy releases the player and then
 * the LibVLC instance it was built from.
 */
package com.daldelor.shvilla;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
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
import app.ui.PlayButtonClickListener;
import app.ui.ResumePlaybackListener;

/**
 * Plays one movie (intent extras "url", "name", "id") with libVLC: the screen MoviesOneActivity
 * opens when the VOD player is VLC. Leaving stores the position (vodResumePref, by movie id); the
 * next start asks whether to resume there or play from the start.
 */
public class VlcM3uMoviesActivity extends AppCompatActivity {
    /**
     * Static, so each onCreate replaces it and it always refers to the most recently created
     * screen's player wrapper.
     */
    public static PlayerState playerState;
    public LibVLC libVLC;
    public MediaPlayer mediaPlayer;
    public Media media;
    /**
     * Holds the same object as playerState, typed as the control interface; the play/pause button
     * and refreshControls go through it.
     */
    public MediaController.MediaPlayerControl playerControl;
    public SurfaceView surfaceView;
    public View playOverlay;
    public View loadingLayout;
    public ImageView playPauseButton;
    public TextView titleText;
    public TextView timeText;
    public String movieId;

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
            movieId = getIntent().getStringExtra("id");

            libVLC = new LibVLC(this, new ArrayList<String>());
            mediaPlayer = new MediaPlayer(libVLC);
            // The surface has to be set and attached before playback begins, or the video has
            // nowhere to render.
            mediaPlayer.getVLCVout().setVideoView(surfaceView);
            mediaPlayer.getVLCVout().attachViews();
            media = new Media(libVLC, Uri.parse(getIntent().getStringExtra("url")));
            playerState = new PlayerState(mediaPlayer);
            playerControl = playerState;
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerControl.isPlaying()) {
                        playerControl.pause();
                        playOverlay.setVisibility(View.VISIBLE);
                        playPauseButton.setBackgroundResource(R.drawable.play_back);
                    } else {
                        playerControl.start();
                        playOverlay.setVisibility(View.INVISIBLE);
                        playPauseButton.setBackgroundResource(R.drawable.pause_back);
                    }
                    refreshControls();
                }
            });

            // Milliseconds keyed by movie id; a movie never paused before has no entry and gets 0.
            int position = getSharedPreferences("vodResumePref", MODE_PRIVATE).getInt(movieId, 0);
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_vlc_movie);
            // The resume listener gets the stored position, so a saved 754000 ms lets it seek to
            // 12:34.
            dialog.findViewById(R.id.dialog_resume_button).setOnClickListener(new ResumePlaybackListener(this, position, dialog));
            dialog.findViewById(R.id.dialog_play_button).setOnClickListener(new PlayButtonClickListener(this, dialog));
            // Only a position above 0 is worth asking about; otherwise the dialog stays hidden and
            // the play button is clicked in code, so playback starts just as if the user had
            // chosen to play from the start.
            if (position > 0) {
                dialog.show();
            } else {
                dialog.findViewById(R.id.dialog_play_button).performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the Media built in onCreate to the wrapper; it relies on onCreate having created both
     * media and playerState.
     */
    public void prepareResume() {
        playerState.setMedia(media);
    }

    public void refreshControls() {
        // Both values are milliseconds and integer division turns them into whole seconds: 3725000
        // ms becomes 3725 s, shown as "1:02:05".
        timeText.setText(DateUtils.formatElapsedTime(playerControl.getCurrentPosition() / 1000)
                + " / " + DateUtils.formatElapsedTime(playerControl.getDuration() / 1000));
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // apply() writes in the background; saving before pausing records the position the
            // viewer actually reached, which onCreate reads on the next start.
            getSharedPreferences("vodResumePref", MODE_PRIVATE).edit().putInt(movieId, playerControl.getCurrentPosition()).apply();
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // The player was created from libVLC, so it is released first; a non-null player also
            // means libVLC was built.
            mediaPlayer.release();
            libVLC.release();
        }
    }
}
