/*
 * Live TV on a phone played through libVLC, reusing the lists and channel handling of
 * MobileLiveActivity. onCreate attaches one player to the surface and then fills the lists; each
 * playChannel call swaps the media on that same player.
 */
package com.daldelor.shvilla.VlcPlayer;

import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceView;

import com.daldelor.shvilla.MobileLiveActivity;
import com.daldelor.shvilla.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;

import app.ui.AppConfig;
import model.EpgHolder;

/**
 * Phone live TV with libVLC: categories and channels from CachedData, a click plays the channel.
 */
public class VlcMobileLivePlayerActivity extends MobileLiveActivity {
    public LibVLC libVLC;
    public MediaPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vlc_mobile_live_player);
        try {
            libVLC = new LibVLC(this, new ArrayList<String>());
            player = new MediaPlayer(libVLC);
            player.getVLCVout().setVideoView((SurfaceView) findViewById(R.id.vlc_surface));
            player.getVLCVout().attachViews();
            // Called last, once the player exists, so any channel played from the lists finds it
            // ready.
            showLiveLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void playChannel(EpgHolder channel) {
        try {
            currentChannel = channel;
            // Built as base/username/password/stream id; with base B, user u, password p and id 42
            // this gives "B/u/p/42".
            Media media = new Media(libVLC, Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.setMedia(media);
            // The player holds its own reference once setMedia has run, so this local reference
            // can be released right away.
            media.release();
            player.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop, detach the surface, then release the player before the LibVLC it came from.
        player.stop();
        player.getVLCVout().detachViews();
        player.release();
        libVLC.release();
    }
}
