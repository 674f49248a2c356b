/*
 * Plays live channels through libVLC on a SurfaceView beside one list that holds the stored
 * channels of every category of the current profile. onCreate builds the player first. It then
 * loads each category's channels from the channel database and hands the shared channels vector to
 * the adapter. A click reads that same vector by position and passes the entry to playChannel,
 * while one channel-list listener takes long clicks and selection. onBackPressed leaves re-arrange
 * mode before it leaves the screen, and onDestroy stops and releases the player before the libVLC
 * instance it came from.
 */
package com.daldelor.shvilla.LiveTv;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldelor.shvilla.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.TvBoxVlcChannelListListener;
import app.ui.AppConfig;
import database.ChannelDatabase;
import database.LiveTvDatabase;
import model.CategoryItem;
import model.ChannelEntry;

/**
 * TV live screen with libVLC: the stored channels of every category in one list; a click plays the
 * channel, a long press re-arranges the list.
 */
public class TvBoxVlcNormalTvPlayerActivity extends AppCompatActivity {
    public static int initFlag;
    public LibVLC libVLC;
    public MediaPlayer player;
    public Vector<ChannelEntry> channels = new Vector<>();
    public ChannelListAdapter channelAdapter;
    public View editModeLayout;
    public View channelInfoLayout;
    public TextView channelNameText;
    public TextView channelCountText;
    /**
     * Set once in onCreate after every category has been added; it is not recomputed here when the
     * list changes.
     */
    public int channelCount;
    public int currentChannelNumber;
    public long lastSelectionTime;
    /**
     * Once true, hideInfoRunnable returns without rescheduling itself, so onDestroy sets it to end
     * a pending polling loop.
     */
    public boolean infoHidden;
    public Handler handler = new Handler();
    /** Hides the info panel 5 s after the last selection; a newer selection pushes it back. */
    public Runnable hideInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (infoHidden) {
                return;
            }
            // Polls instead of being reposted per selection. For example, a selection at uptime 10
            // 000 and a run at 13 000 give 3 000 < 5000, so the runnable checks again at 13 500
            // and keeps going until the gap reaches 5 000 ms.
            if (SystemClock.uptimeMillis() - lastSelectionTime >= 5000) {
                infoHidden = true;
                channelInfoLayout.setVisibility(View.GONE);
            } else {
                handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_vlc_normal_tv_player);
        try {
            editModeLayout = findViewById(R.id.edit_mode_layout);
            channelInfoLayout = findViewById(R.id.channel_info_layout);
            channelNameText = findViewById(R.id.channel_name);
            channelCountText = findViewById(R.id.channel_count);
            // Everything in this try is only logged on failure, so a throw here skips the channel
            // loading below.
            libVLC = new LibVLC(this, new ArrayList<String>());
            player = new MediaPlayer(libVLC);
            player.getVLCVout().setVideoView((SurfaceView) findViewById(R.id.vlc_surface));
            player.getVLCVout().attachViews();

            ChannelDatabase channelDatabase = new ChannelDatabase(this);
            for (CategoryItem category : new LiveTvDatabase(this).getStoredCategories(AppConfig.profileKey)) {
                // Categories are appended in the order getStoredCategories returns them. The key
                // is the profile key, an underscore and the title with spaces removed; for
                // example, "p1" and "Sports HD" give "p1_SportsHD".
                channels.addAll(channelDatabase.getChannels(AppConfig.profileKey + "_" + category.title.replace(" ", "").trim()));
            }
            channelCount = channels.size();
            channelAdapter = new ChannelListAdapter(channels);
            // A single listener object, given the activity, handles both long clicks and selection
            // changes.
            TvBoxVlcChannelListListener listener = new TvBoxVlcChannelListListener(this);
            channelAdapter.longClickListener = listener;
            channelAdapter.selectedListener = listener;
            channelAdapter.clickListener = new ChannelListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View itemView) {
                    // The position indexes the same vector the adapter was built on, so
                    // re-arranging that vector changes which channel a row plays.
                    playChannel(channels.get(position));
                }
            };
            RecyclerView channelList = findViewById(R.id.channel_list);
            channelList.setLayoutManager(new LinearLayoutManager(this));
            channelList.setAdapter(channelAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playChannel(ChannelEntry channel) {
        try {
            // The stream URL joins base URL, username, password and stream id with slashes, in
            // that order.
            Media media = new Media(libVLC, Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.setMedia(media);
            // Releasing right after setMedia is fine because libVLC media is reference-counted and
            // the player keeps its own hold.
            media.release();
            player.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves re-arrange mode, then the screen.
        if (editModeLayout.getVisibility() == View.VISIBLE) {
            channelAdapter.setReArrangeMode(false);
            editModeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        infoHidden = true;
        // Stops first, detaches the surface, then releases the player before libVLC, because the
        // player was created from that instance.
        player.stop();
        player.getVLCVout().detachViews();
        player.release();
        libVLC.release();
    }
}
