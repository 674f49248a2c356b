/*
 * Adapts MobileLiveActivity to the built-in VideoView. onCreate sets its own layout, finds the
 * VideoView, and then calls the inherited showLiveLists. playChannel is overridden to build the
 * stream URL from AppConfig and the channel's stream id, and onDestroy stops playback.
 */
package com.daldelor.shvilla;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import app.ui.AppConfig;
import model.EpgHolder;

/**
 * Phone live TV with Android's own player (VideoView): categories and channels from CachedData, a
 * click plays the channel.
 */
public class IjkMobileTvSectionActivity extends MobileLiveActivity {
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ijk_mobile_tv_section);
        try {
            // The view is looked up before showLiveLists, so it is set by the time playChannel can
            // be reached from the lists.
            videoView = findViewById(R.id.video_view);
            showLiveLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playChannel(EpgHolder channel) {
        try {
            currentChannel = channel;
            // For base B, user U, password P and stream id 12, the URI is B/U/P/12. Setting a new
            // URI replaces the stream that was playing.
            videoView.setVideoURI(Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops playback and releases the VideoView's player when the screen goes away.
        videoView.stopPlayback();
    }
}
