/*
 * Builds one ExoPlayer with an adaptive DefaultTrackSelector on player_surface and registers the
 * player and video listeners on it. It then lets MobileLiveActivity's showLiveLists fill the
 * lists. playChannel, overriding the parent's, swaps the media item on that same player.
 * replayRunnable replays currentChannel through handler, and playChannel and onDestroy both drop
 * any pending post.
 */
package com.daldelor.shvilla;

import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.util.ArrayList;

import app.ui.AppConfig;
import app.ui.ExoMobileChannelsPlayerListener;
import app.ui.ExoMobileTrackListener;
import app.ui.TrackOption;
import model.EpgHolder;

/**
 * Phone live TV with ExoPlayer: categories and channels from CachedData, a click plays the channel.
 */
public class ExoMobileChannelsActivity extends MobileLiveActivity {
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public View playerErrorView;
    public TextView resolutionText;
    public String resolution;
    public ArrayList<TrackOption> videoTracks = new ArrayList<>();
    public ArrayList<TrackOption> audioTracks = new ArrayList<>();
    public ArrayList<TrackOption> textTracks = new ArrayList<>();
    /**
     * Created during construction, so it posts to the looper of the thread that built the
     * activity.
     */
    public Handler handler = new Handler();
    /**
     * Replays whatever currentChannel holds when it runs, not the channel at the time it was
     * posted.
     */
    public Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_mobile_channels);
        try {
            playerErrorView = findViewById(R.id.player_error_view);
            resolutionText = findViewById(R.id.resolution_text);
            trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
            player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
            player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
            player.addListener(new ExoMobileChannelsPlayerListener(this));
            player.addVideoListener(new ExoMobileTrackListener(this));

            showLiveLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playChannel(EpgHolder channel) {
        try {
            // Dropping a pending replay first keeps a delayed retry from switching back to the
            // earlier channel after a new pick.
            handler.removeCallbacks(replayRunnable);
            currentChannel = channel;
            // Same path shape as the adult screen: streamBaseUrl/username/password/streamId.
            player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.prepare();
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks are removed before the release, so a queued replay cannot run against a
        // released player.
        handler.removeCallbacks(replayRunnable);
        player.release();
    }
}
