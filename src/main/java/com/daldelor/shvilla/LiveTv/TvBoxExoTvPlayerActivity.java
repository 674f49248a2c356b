/*
 * Shows a live TV screen like the plain ExoPlayer one, but also fetches the short EPG of each
 * channel played. Categories come from LiveTvDatabase and a category's channels from
 * ChannelDatabase under channelKey. onChannelClick either saves a re-arranged order or calls
 * playChannel. playChannel records currentPlayback, starts the stream and sends two POST requests
 * through requestEpg, whose listeners receive this activity and the channel, while the static
 * showCurrentProgram methods set the progress bars. onDestroy stops the banner timer and releases
 * the player.
 */
package com.daldelor.shvilla.LiveTv;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import adapters.ChannelListAdapter;
import app.livetv.listeners.ChannelOrderComparator;
import app.livetv.listeners.ExoEpgListingsHandler;
import app.livetv.listeners.ExoEpgResponseHandler;
import app.livetv.listeners.ExoEpgResponseListener;
import app.livetv.listeners.ExoErrorLogger;
import app.livetv.listeners.ExoPlaybackErrorLogger;
import app.livetv.listeners.ExoStreamErrorLogger;
import app.livetv.listeners.RecyclerItemListener;
import app.livetv.listeners.TvBoxExoSslVerifier;
import app.ui.AppConfig;
import app.ui.ChannelSortComparator;
import database.ChannelDatabase;
import database.LiveTvDatabase;
import model.CategoryEntry;
import model.CategoryItem;
import model.ChannelEntry;
import model.EpgProgram;

/**
 * The classic live TV screen of TV boxes with ExoPlayer: the stored categories and channels, the
 * player, and the EPG of the channel played (panel, now and next bands).
 */
public class TvBoxExoTvPlayerActivity extends AppCompatActivity {
    public static int initFlag;

    /**
     * Read in onCreate together with displayMetrics only to choose the EPG row layout through
     * HomeActivity.isTvDevice.
     */
    public UiModeManager uiModeManager;
    public DisplayMetrics displayMetrics;
    public ChannelDatabase channelDatabase;
    public final Vector<CategoryEntry> categories = new Vector<>();
    public final Vector<ChannelEntry> channels = new Vector<>();
    public String channelKey;
    public int channelCount;
    public int currentChannelNumber;
    public ChannelListAdapter channelAdapter;
    public View editModeBar;
    public View infoBanner;
    public TextView channelCounterText;
    public TextView channelNameText;
    public long lastInfoBannerTime;
    public boolean infoBannerTimerStopped;
    /**
     * Created on the main thread, so the banner runnable runs on the UI thread and may change the
     * banner's visibility.
     */
    public final Handler handler = new Handler();

    // hides the info banner 5 s after the last focus change
    public final Runnable infoBannerRunnable = new Runnable() {
        @Override
        public void run() {
            // Set by the hide below and by onDestroy, after which queued runs do nothing. Showing
            // the banner again needs the flag cleared and a fresh post.
            if (infoBannerTimerStopped) {
                return;
            }
            // Rechecks every second, so a later lastInfoBannerTime delays the hide. Shown at 20000
            // ms, a run at 23000 re-posts and a run at 25000 hides.
            if (SystemClock.uptimeMillis() - lastInfoBannerTime < 5000) {
                handler.postDelayed(this, 1000);
                return;
            }
            infoBannerTimerStopped = true;
            infoBanner.setVisibility(View.GONE);
        }
    };

    public SimpleExoPlayer player;
    public ChannelEntry currentPlayback;

    // The EPG panel and the now / next bands share one list of programmes and one list view.
    public final Vector<EpgProgram> epgList = new Vector<>();
    /**
     * A second name for the same vector, not a copy, so adding through either name changes both.
     * As with any ArrayAdapter, the adapter in use needs notifyDataSetChanged after the list
     * changes.
     */
    public final Vector<EpgProgram> epgPrograms = epgList;
    public ArrayAdapter<EpgProgram> tvEpgAdapter;
    /**
     * Assigned the same object as mobileEpgAdapter in onCreate.
     */
    public ArrayAdapter<EpgProgram> epgAdapter;
    public ArrayAdapter<EpgProgram> mobileEpgAdapter;
    /**
     * Both names refer to the same ListView after onCreate.
     */
    public ListView epgRecyclerView;
    public ListView epgListView;
    public TextView epgTitleText;
    public TextView epgDescriptionText;
    public TextView epgInfoText;
    public TextView nowTitleText;
    public TextView nowTimeText;
    public TextView nextTitleText;
    public TextView nextTimeText;
    public SeekBar epgProgressBar;
    public SeekBar nowProgressBar;
    public String currentProgramTitle, currentEpgLine, currentEpgDescription;
    public String nowEpgInfoLine, nowEpgDescription, nowTitle, nowTimeRange, nextTitle, nextTimeRange;
    public long epgTimeOffset;
    public long epgTimeShift;
    public int epgHourOffset;
    public int epgMinuteOffset;
    public TimeZone epgTimeZone = TimeZone.getDefault();
    /**
     * The source and input formats read timestamps that carry a date and seconds. The target,
     * output and clock formats print only the hour and minute in 24-hour form, and the day and
     * date formats print the weekday name and a day.month.year date. Each uses the default locale
     * and, until changed, the default time zone.
     */
    public SimpleDateFormat epgSourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat epgInputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat epgTargetFormat = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat epgOutputFormat = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat epgClockFormat = new SimpleDateFormat("HH:mm");
    public SimpleDateFormat epgDayFormat = new SimpleDateFormat("EEEE");
    public SimpleDateFormat epgDateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv_box_exo_tv_player);
        try {
            uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            displayMetrics = getResources().getDisplayMetrics();
            // Replaces the process-wide default hostname verifier for HttpsURLConnection instances
            // created afterwards.
            HttpsURLConnection.setDefaultHostnameVerifier(new TvBoxExoSslVerifier(this));
            player = new SimpleExoPlayer.Builder(this).build();
            player.setVideoSurfaceView((SurfaceView) findViewById(R.id.player_surface));
            editModeBar = findViewById(R.id.edit_mode_bar);
            infoBanner = findViewById(R.id.info_banner);
            channelCounterText = findViewById(R.id.channel_counter);
            channelNameText = findViewById(R.id.channel_name);
            epgTitleText = findViewById(R.id.epg_title);
            epgDescriptionText = findViewById(R.id.epg_description);
            epgInfoText = findViewById(R.id.epg_info);
            nowTitleText = findViewById(R.id.now_title);
            nowTimeText = findViewById(R.id.now_time);
            nextTitleText = findViewById(R.id.next_title);
            nextTimeText = findViewById(R.id.next_time);
            epgProgressBar = findViewById(R.id.epg_progress);
            nowProgressBar = findViewById(R.id.now_progress);
            // The TV adapter uses the activated row layout so the selected programme stays
            // highlighted. Both adapters read epgList, so they always list the same programmes.
            tvEpgAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, epgList);
            epgAdapter = mobileEpgAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, epgList);
            epgRecyclerView = epgListView = findViewById(R.id.epg_list);
            // A TV device, judged from the UI mode and screen density, gets the highlighting
            // adapter. Any other device gets the plain one.
            epgListView.setAdapter(HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi) ? tvEpgAdapter : mobileEpgAdapter);

            channelDatabase = new ChannelDatabase(this);
            channelAdapter = new ChannelListAdapter(channels);
            RecyclerItemListener itemListener = new RecyclerItemListener(this);
            channelAdapter.longClickListener = itemListener;
            channelAdapter.selectedListener = itemListener;
            // Clicks go to onChannelClick, while long clicks and selection go to the shared item
            // listener.
            channelAdapter.clickListener = (recyclerView, position, itemView) -> onChannelClick(position);
            RecyclerView channelRecyclerView = findViewById(R.id.channel_list);
            channelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            channelRecyclerView.setAdapter(channelAdapter);

            for (CategoryItem category : new LiveTvDatabase(this).getStoredCategories(AppConfig.profileKey)) {
                categories.add(new CategoryEntry(category));
            }
            ListView categoryListView = findViewById(R.id.category_list);
            categoryListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
            categoryListView.setOnItemClickListener((parent, view, position, id) -> loadChannels(categories.get(position)));
            // opens on the first category that holds channels
            for (CategoryEntry category : categories) {
                loadChannels(category);
                // If no category holds channels, the loop ends on the last category's empty
                // result, with channelKey naming it.
                if (!channels.isEmpty()) {
                    break;
                }
            }
        } catch (Exception e) {
            // A failure at any step leaves the later fields unset, so onDestroy checks player for
            // null.
            e.printStackTrace();
        }
    }

    /**
     * Shows the channels stored for the category, in the order the user arranged or else by number.
     */
    public void loadChannels(CategoryEntry category) {
        try {
            // Profile key p1 and title "Sport 1" give "p1_Sport1". Spaces are removed before trim,
            // which only strips other edge whitespace.
            channelKey = AppConfig.profileKey + "_" + category.title.replace(" ", "").trim();
            channels.clear();
            channels.addAll(channelDatabase.getChannels(channelKey));
            // Gives each channel its database position before sorting, so the comparators can see
            // the stored order.
            for (int i = 0; i < channels.size(); i++) {
                channels.get(i).sortIndex = i;
            }
            // No stored preference value selects ChannelSortComparator. The "yes" written by a
            // saved re-arrange selects ChannelOrderComparator.
            Collections.sort(channels, getSharedPreferences("SortManagementPref", MODE_PRIVATE).getString(channelKey, "").isEmpty()
                    ? ChannelSortComparator.exoOrder : ChannelOrderComparator.exoOrder);
            channelCount = channels.size();
            channelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A failure after clear leaves channelCount and the adapter out of step with the
            // vector.
            e.printStackTrace();
        }
    }

    /**
     * In re-arrange mode a click keeps the new order (SortManagementPref marks the category);
     * otherwise it plays the channel.
     */
    public void onChannelClick(int position) {
        try {
            if (!channelAdapter.reArrangeMode) {
                // The position indexes the sorted vector. An out-of-range position throws and is
                // only printed.
                playChannel(channels.get(position));
                return;
            }
            // Re-arrange mode ends before the save, so a failing save leaves the mode off and the
            // preference unset.
            channelAdapter.setReArrangeMode(false);
            editModeBar.setVisibility(View.GONE);
            // Clearing first makes the save a full replacement in the vector's current order. A
            // save failing after the clear leaves no stored rows for the key.
            channelDatabase.clearChannels(channelKey);
            channelDatabase.saveChannels(channels, channelKey);
            // Makes later loads of this key use ChannelOrderComparator.
            getSharedPreferences("SortManagementPref", MODE_PRIVATE).edit().putString(channelKey, "yes").apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the channel from streamBaseUrl/username/password/streamId and asks for its EPG: the panel
     * (ExoEpgResponseHandler from Android 8.0, ExoEpgListingsHandler before) and the now / next bands.
     */
    public void playChannel(ChannelEntry channel) {
        try {
            // Set before the requests so the two-argument showCurrentProgram reads the channel now
            // playing.
            currentPlayback = channel;
            // With base B, user U, password P and stream id 42 the media URI is B/U/P/42.
            player.setMediaItem(MediaItem.fromUri(AppConfig.streamBaseUrl + "/" + AppConfig.username + "/" + AppConfig.password + "/" + channel.streamId));
            player.prepare();
            player.setPlayWhenReady(true);
            // Only one of the two panel handlers, each with its own error logger, is used. The
            // band request below is sent on every version, so each play makes two EPG requests.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                requestEpg(channel, new ExoEpgResponseHandler(this, channel), new ExoPlaybackErrorLogger(this));
            } else {
                requestEpg(channel, new ExoEpgListingsHandler(this, channel), new ExoErrorLogger(this));
            }
            // The two requests are independent, so their responses may arrive in either order.
            requestEpg(channel, new ExoEpgResponseListener(this, channel), new ExoStreamErrorLogger(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one form-encoded POST to serverUrl + apiPath, and Volley hands the result to the
     * listener or the error listener on the main thread. Each call creates a new request queue.
     */
    public void requestEpg(final ChannelEntry channel, Response.Listener listener, Response.ErrorListener errorListener) {
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", AppConfig.username);
                params.put("password", AppConfig.password);
                params.put("action", "get_short_epg");
                params.put("stream_id", channel.streamId);
                return params;
            }
        });
    }

    /** The EPG panel's progress through the programme now showing. */
    public static void showCurrentProgram(TvBoxExoTvPlayerActivity activity, EpgProgram program, ChannelEntry channel) {
        // The bar may be null if onCreate failed before finding it.
        if (activity.epgProgressBar != null) {
            activity.epgProgressBar.setProgress(program.progress());
        }
    }

    /** The panel's and the now band's progress through the programme now showing. */
    public static void showCurrentProgram(TvBoxExoTvPlayerActivity activity, EpgProgram program) {
        // Sets the panel bar first through the three-argument form, then the now band from the
        // same programme, so both bars show one value.
        showCurrentProgram(activity, program, activity.currentPlayback);
        if (activity.nowProgressBar != null) {
            activity.nowProgressBar.setProgress(program.progress());
        }
    }

    @Override
    public void onDestroy() {
        infoBannerTimerStopped = true;
        // The player is null if onCreate failed before building it.
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
