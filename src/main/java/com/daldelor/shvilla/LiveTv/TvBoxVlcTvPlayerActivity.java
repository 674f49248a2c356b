/*
 * Plays live channels through libVLC with a category list beside a channel list, and fetches short
 * EPG data for the channel being played. A category click reloads the shared channels vector from
 * the channel database and refreshes the adapter. A channel click goes to playChannel, which
 * starts playback, records playingChannel and posts a get_short_epg request whose reply goes to
 * VlcEpgUpdateCallback. The info key needs playingChannel set; it shows the overlay, sends a
 * second EPG request to VlcEpgRefreshCallback and schedules the overlay to hide after 5 s.
 * onDestroy cancels that hide and releases the player and then libVLC.
 */
package com.daldelor.shvilla.LiveTv;

import android.app.UiModeManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldelor.shvilla.R;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import adapters.ChannelListAdapter;
import app.livetv.listeners.VlcEpgRefreshCallback;
import app.livetv.listeners.VlcEpgUpdateCallback;
import app.livetv.listeners.VlcErrorListener;
import app.livetv.listeners.VlcErrorLoggingListener;
import app.ui.AppConfig;
import database.ChannelDatabase;
import database.LiveTvDatabase;
import model.CategoryItem;
import model.ChannelEntry;
import model.EpgProgram;

/**
 * Classic TV live screen with libVLC: categories, their channels, the now-playing line of the
 * channel played and a now/next overlay on the info key.
 */
public class TvBoxVlcTvPlayerActivity extends AppCompatActivity {
    public static int initFlag;
    public LibVLC libVLC;
    public MediaPlayer player;
    public RequestQueue queue;
    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    public ChannelDatabase channelDatabase;
    public Vector<CategoryItem> categories;
    /**
     * Refilled in place on each category click and never replaced, because the adapter holds this
     * same Vector instance.
     */
    public Vector<ChannelEntry> channels = new Vector<>();
    public ChannelListAdapter tvChannelAdapter;
    public ChannelListAdapter phoneChannelAdapter;
    public RecyclerView channelListView;
    public ChannelEntry playingChannel;
    public Vector<EpgProgram> epgPrograms = new Vector<>();
    public long epgTimeOffset;
    public String overlayNowLine, overlayNowDescription, overlayNowTitle, overlayNowTime, overlayNextTitle, overlayNextTime;
    public String nowPlayingLine, nowPlayingDescription, currentProgramTitle;
    public View epgOverlay;
    public TextView nowTitleText, nowTimeText, nextTitleText, nextTimeText, nowPlayingText, programDescriptionText;
    public ProgressBar programProgressBar, overlayProgressBar;
    public Handler handler = new Handler();
    public Runnable hideOverlayRunnable = new Runnable() {
        @Override
        public void run() {
            epgOverlay.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_vlc_tv_player);
        try {
            uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            displayMetrics = getResources().getDisplayMetrics();
            queue = Volley.newRequestQueue(this);
            epgOverlay = findViewById(R.id.epg_overlay);
            nowTitleText = findViewById(R.id.now_title);
            nowTimeText = findViewById(R.id.now_time);
            nextTitleText = findViewById(R.id.next_title);
            nextTimeText = findViewById(R.id.next_time);
            nowPlayingText = findViewById(R.id.now_playing_text);
            programDescriptionText = findViewById(R.id.program_description);
            programProgressBar = findViewById(R.id.program_progress);
            overlayProgressBar = findViewById(R.id.overlay_progress);
            libVLC = new LibVLC(this, new ArrayList<String>());
            player = new MediaPlayer(libVLC);
            player.getVLCVout().setVideoView((SurfaceView) findViewById(R.id.vlc_surface));
            player.getVLCVout().attachViews();

            // One adapter serves the TV and the tablet layout alike.
            tvChannelAdapter = phoneChannelAdapter = new ChannelListAdapter(channels);
            tvChannelAdapter.clickListener = new ChannelListAdapter.ItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, View itemView) {
                    // The position reads the channels vector as the last category click left it.
                    playChannel(channels.get(position));
                }
            };
            channelListView = findViewById(R.id.channel_list);
            channelListView.setLayoutManager(new LinearLayoutManager(this));
            channelListView.setAdapter(tvChannelAdapter);

            channelDatabase = new ChannelDatabase(this);
            // Kept as a field so the click handler can map a list position back to its category.
            // Positions line up because the names are added in this same order.
            categories = new LiveTvDatabase(this).getStoredCategories(AppConfig.profileKey);
            Vector<String> categoryNames = new Vector<>();
            for (CategoryItem category : categories) {
                categoryNames.add(category.title);
            }
            ListView categoryList = findViewById(R.id.category_list);
            categoryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categoryNames));
            categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    channels.clear();
                    // Same key as elsewhere: profile key, underscore, then the title with spaces
                    // removed.
                    channels.addAll(channelDatabase.getChannels(AppConfig.profileKey + "_" + categories.get(position).title.replace(" ", "").trim()));
                    // Notifying tvChannelAdapter covers both layouts, since phoneChannelAdapter is
                    // the same object.
                    tvChannelAdapter.notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plays the channel and asks for its EPG (now-playing line and description). */
    public void playChannel(ChannelEntry channel) {
        try {
            Media media = new Media(libVLC, Uri.parse(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.setMedia(media);
            media.release();
            player.play();
            // Set only after play() returns without throwing, so the info key does nothing until a
            // channel has started.
            playingChannel = channel;
            requestEpg(channel, new VlcEpgUpdateCallback(this, channel), new VlcErrorListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestEpg(final ChannelEntry channel, Response.Listener listener, Response.ErrorListener errorListener) {
        // Sends a POST to server URL plus API path. getParams builds the form fields at send time
        // from the captured final channel.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppConfig.username);
                params.put("password", AppConfig.password);
                params.put("action", "get_short_epg");
                params.put("stream_id", channel.streamId);
                return params;
            }
        };
        // Sets a 10 000 ms timeout with one retry. Volley adds timeout times multiplier on a
        // retry, so the second attempt waits 10 000 + 10 000 = 20 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        // No caching, so every play and every info-key press fetches fresh EPG data.
        request.setShouldCache(false);
        queue.add(request);
    }

    /** The current programme's progress on both bars. */
    public static void applyCurrentProgram(TvBoxVlcTvPlayerActivity activity, EpgProgram program) {
        // Writes the same value to the below-video bar and the overlay bar so the two agree.
        activity.programProgressBar.setProgress(program.progress());
        activity.overlayProgressBar.setProgress(program.progress());
    }

    /** The played channel's current programme progress. */
    public static void applyChannelProgram(TvBoxVlcTvPlayerActivity activity, EpgProgram program, ChannelEntry channel) {
        // Updates only the main bar; the overlay bar keeps whatever value it last had.
        activity.programProgressBar.setProgress(program.progress());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The info key shows the now/next overlay of the channel played for 5 s.
        if (keyCode == AppConfig.infoKeyCode && playingChannel != null) {
            try {
                epgOverlay.setVisibility(View.VISIBLE);
                requestEpg(playingChannel, new VlcEpgRefreshCallback(this, playingChannel), new VlcErrorLoggingListener(this));
                // Removing before posting restarts the timer, so a second press 3 s after the
                // first hides the overlay at 8 s rather than 5 s.
                handler.removeCallbacks(hideOverlayRunnable);
                handler.postDelayed(hideOverlayRunnable, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending hide so it cannot run after the screen is destroyed.
        handler.removeCallbacks(hideOverlayRunnable);
        player.stop();
        player.getVLCVout().detachViews();
        player.release();
        libVLC.release();
    }
}
