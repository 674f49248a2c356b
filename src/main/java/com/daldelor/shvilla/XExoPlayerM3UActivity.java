/*
 * The live screen for phones and TV boxes, played with ExoPlayer. onCreate picks the TV or phone
 * layout, binds the views and keeps only the cached streams whose category is in
 * CachedData.liveCategories. A click plays a channel; selecting one (for example by moving focus)
 * only fetches its EPG. Both go through requestEpg, a Volley POST to the portal, but with
 * different listeners: EpgResponseListener fills the fields for the playing channel, and
 * XExoPlayerEpgListener fills those for the selected one. The player is built lazily on the first
 * play and reused; onDestroy cancels a pending retry before releasing it.
 */
package com.daldelor.shvilla;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import adapter.StreamListAdapter;
import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.EpgResponseListener;
import app.ui.ExoPlayerM3uErrorPrinter;
import app.ui.ExoTvTrackLoader;
import app.ui.TrackOption;
import app.ui.XExoPlayerEpgListener;
import app.ui.XExoPlayerErrorListener;
import app.ui.XExoPlayerListener;
import model.EpgHolder;
import model.EpgProgram;
import model.LiveCategory;

/**
 * The live screen of the username (M3U) login on phones: the live streams beside an ExoPlayer
 * surface, with the now/next EPG of the playing channel and the listing of the selected one.
 */
public class XExoPlayerM3UActivity extends AppCompatActivity {
    /**
     * Filled once in onCreate; list positions index straight into it for both click and selection.
     */
    public Vector<EpgHolder> channels = new Vector<EpgHolder>();
    public EpgHolder currentChannel;
    public ListView channelList;
    public StreamListAdapter channelAdapter;
    public SurfaceView surfaceView;
    public View loadingLayout;
    public View errorView;
    public TextView resolutionText;
    public String resolution;
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public ArrayList<TrackOption> audioTracks = new ArrayList<>();
    public ArrayList<TrackOption> videoTracks = new ArrayList<>();
    public ArrayList<TrackOption> subtitleTracks = new ArrayList<>();
    public Handler handler = new Handler();
    /**
     * Replays whatever channel is current when run through handler; with no channel yet,
     * playChannel's null guard makes it a no-op.
     */
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };
    /**
     * Created in onCreate; requestEpg depends on it, so EPG requests need onCreate to have run.
     */
    public RequestQueue requestQueue;
    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    public Vector<EpgProgram> epgPrograms = new Vector<EpgProgram>();
    public ArrayAdapter<EpgProgram> tvEpgAdapter;
    public ArrayAdapter<EpgProgram> epgAdapter;
    public ListView epgListView;
    public long epgTimeOffset = 0;
    /**
     * Pattern for parsing full timestamps; the two "HH:mm" formats and "dd/MM" give the short
     * forms for display.
     */
    public SimpleDateFormat epgInputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat epgOutputDateFormat = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat epgDateFormat = new SimpleDateFormat("dd/MM");
    public SimpleDateFormat epgTimeFormat = new SimpleDateFormat("HH:mm");
    public TimeZone epgTimeZone = TimeZone.getDefault();
    // the playing channel (EpgResponseListener)
    public String currentEpgSummary;
    public String currentEpgDescription;
    public String currentEpgTitle;
    public String currentEpgTime;
    public String nextEpgTitle;
    public String nextEpgTime;
    public String selectedEpgTitle;
    public TextView currentTitleText;
    public TextView currentTimeText;
    public TextView nextTitleText;
    public TextView nextTimeText;
    public TextView currentSummaryText;
    public TextView currentDescriptionText;
    public SeekBar epgProgressBar;
    public SeekBar infoProgressBar;
    // the selected channel (XExoPlayerEpgListener)
    public String currentProgramTitle;
    public String currentEpgTimeTitle;
    public TextView epgTitleView;
    public TextView epgDescriptionView;
    public SeekBar epgSeekBar;

    /** Shows how far the playing channel's current programme has run. */
    public static void updateCurrentProgram(XExoPlayerM3UActivity activity, EpgProgram program) {
        // Both bars show the same progress value, one in the info panel and one beside the
        // listing.
        activity.epgProgressBar.setProgress(program.progress());
        activity.infoProgressBar.setProgress(program.progress());
    }

    /** Shows how far the selected channel's current programme has run. */
    public static void showCurrentProgram(XExoPlayerM3UActivity activity, EpgProgram program, EpgHolder channel) {
        // Unlike updateCurrentProgram, this touches only the selected channel's seek bar and
        // leaves the playing channel's bars alone.
        activity.epgSeekBar.setProgress(program.progress());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        displayMetrics = getResources().getDisplayMetrics();
        // The same activity serves both device types; only the layout differs, so every id looked
        // up below has to exist in both layouts.
        setContentView(HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)
                ? R.layout.activity_x_exo_player_m3_u_tv
                : R.layout.activity_x_exo_player_m3_u);
        try {
            requestQueue = Volley.newRequestQueue(this);
            surfaceView = findViewById(R.id.surfaceView);
            channelList = findViewById(R.id.chan_list);
            loadingLayout = findViewById(R.id.video_view_rl);
            errorView = findViewById(R.id.error_view);
            resolutionText = findViewById(R.id.resolution_text);
            currentTitleText = findViewById(R.id.channel_full_program);
            currentTimeText = findViewById(R.id.current_program_date_time);
            nextTitleText = findViewById(R.id.channel_next_full_program);
            nextTimeText = findViewById(R.id.next_program_date_time);
            currentSummaryText = findViewById(R.id.viewing_channel_program);
            currentDescriptionText = findViewById(R.id.viewing_channel_desc);
            epgProgressBar = findViewById(R.id.progressBar);
            infoProgressBar = findViewById(R.id.progressBar2);
            epgTitleView = findViewById(R.id.epg_title);
            epgDescriptionView = findViewById(R.id.epg_description);
            epgSeekBar = findViewById(R.id.epg_seek_bar);
            epgListView = findViewById(R.id.epg_list);
            // The category list is hidden here, since the channel list already holds the streams
            // of all listed categories.
            findViewById(R.id.cat_list).setVisibility(View.GONE);
            findViewById(R.id.channel_info_layout).setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);

            epgAdapter = new ArrayAdapter<EpgProgram>(this, android.R.layout.simple_list_item_1, epgPrograms);
            // Both names point at one adapter over epgPrograms, so changing that vector and
            // notifying either adapter refreshes the one list.
            tvEpgAdapter = epgAdapter;
            epgListView.setAdapter(epgAdapter);

            // the streams of the listed (not adult, not hidden) categories
            for (EpgHolder stream : EpgHolder.cache) {
                // A stream is added once for each matching category entry, so a category id listed
                // twice would list its streams twice; the cost is streams × categories
                // comparisons.
                for (LiveCategory category : CachedData.liveCategories) {
                    if (category.categoryId.equals(stream.categoryId)) {
                        channels.add(stream);
                    }
                }
            }
            channelAdapter = new StreamListAdapter(this, R.layout.text_item49, channels);
            channelList.setAdapter(channelAdapter);
            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    playChannel(channels.get(position));
                }
            });
            // Selection only loads the EPG into the selected-channel fields; playback changes only
            // on a click.
            channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    requestEpg(channels.get(position), new XExoPlayerEpgListener(XExoPlayerM3UActivity.this, channels.get(position)),
                            new XExoPlayerErrorListener(XExoPlayerM3UActivity.this));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Plays <stream base URL>/<username>/<password>/<stream id> of the channel and asks for its EPG. */
    public void playChannel(EpgHolder channel) {
        // Guards the retry path, where currentChannel can still be null.
        if (channel == null) {
            return;
        }
        try {
            currentChannel = channel;
            loadingLayout.setVisibility(View.VISIBLE);
            // The player and track selector are built once and reused; later calls just swap the
            // media item, so the listeners are never added twice.
            if (player == null) {
                trackSelector = new DefaultTrackSelector(this, new AdaptiveTrackSelection.Factory());
                player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector)
                        .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultHttpDataSource.Factory().setUserAgent("drydenting")))
                        .build();
                player.setVideoSurfaceView(surfaceView);
                player.addListener(new XExoPlayerListener(this));
                player.addVideoListener(new ExoTvTrackLoader(this));
            }
            // Same form as the VLC screens: base/username/password/stream id.
            player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.prepare();
            // Playback starts as soon as the item is prepared and buffered, without a separate
            // start call.
            player.setPlayWhenReady(true);
            // Each play also refreshes the now/next panel through EpgResponseListener; a failed
            // request goes to ExoPlayerM3uErrorPrinter instead.
            requestEpg(channel, new EpgResponseListener(this, channel), new ExoPlayerM3uErrorPrinter(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Form POST of username, password, action get_short_epg and the stream id to the portal. */
    public void requestEpg(final EpgHolder channel, Response.Listener listener, Response.ErrorListener errorListener) {
        // The listener is passed untyped; the caller decides whether the reply fills the playing
        // or the selected channel's fields.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath, listener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                // Volley calls getParams when it builds the body and sends these pairs
                // form-encoded; the stream id is read from the channel captured at call time.
                Map<String, String> params = new HashMap<>();
                params.put("username", AppConfig.username);
                params.put("password", AppConfig.password);
                params.put("action", "get_short_epg");
                params.put("stream_id", channel.streamId);
                return params;
            }
        };
        // EPG data changes as programmes end, so each request goes to the server instead of
        // reusing an earlier reply.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public void onDestroy() {
        // Removing the retry first matters: a retry run after the release would find player null
        // and build a new one.
        handler.removeCallbacks(retryRunnable);
        if (player != null) {
            player.release();
            // Clearing the field keeps a later playChannel from using the released player.
            player = null;
        }
        super.onDestroy();
    }
}
