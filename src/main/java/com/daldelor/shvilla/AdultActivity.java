/*
 * Shows a server-supplied list of live channels and plays the chosen one with ExoPlayer on a
 * SurfaceView, in either a windowed view beside the list or fullscreen, driven mainly by D-pad
 * keys. onCreate wires the views and listeners and starts fetchLiveCategories; the Volley requests
 * hand their responses to listener classes that receive this activity. playChannel builds the
 * stream URL and starts a StreamResolver thread, which follows at most one redirect. Back on the
 * UI thread it picks an HLS, DASH or progressive source and prepares the single shared exoPlayer.
 * Three self-rescheduling runnables (clock, info-panel auto-hide, seek auto-hide) compare
 * SystemClock.uptimeMillis against stored interaction times. onPause and onDestroy release the
 * player and null the field, so the next resolution builds a new one.
 */
package com.daldelor.shvilla;

import android.app.ActionBar;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.TimeHelper;
import app.ui.AdultStreamsListener;
import app.ui.AdultCategoryListener;
import app.ui.AdultPlaybackListener;
import app.ui.AdultPlayerListener;
import app.ui.AdultRequest;
import app.ui.AdultStreamsErrorListener;
import app.ui.AdultVolleyErrorListener;
import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.TrackOption;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Vector;

import model.EpgHolder;

public class AdultActivity extends AppCompatActivity {
    /**
     * Static, so every instance shares it; onCreate sets it and snaps widths near 1920 or 1280 to
     * those exact values.
     */
    public static int screenWidth;
    /**
     * Static like screenWidth; onCreate snaps heights near 1080 or 720 to those exact values.
     */
    public static int screenHeight;
    /**
     * Static queue of channel list positions, refilled by loadEpgChunk with the positions that
     * follow the selected item.
     */
    public static Queue<Integer> epgChunkQueue = new LinkedList<Integer>();
    public boolean isTablet;
    public DisplayMetrics displayMetrics;
    /**
     * True from the first LEFT press in fullscreen until seekAutoHider applies the accumulated
     * offset and clears it.
     */
    public boolean seeking;
    /**
     * Uptime of the latest LEFT press; seekAutoHider waits until this is more than 1000 ms old.
     */
    public long lastSeekTime;
    /**
     * Once true, seekAutoHider stops rescheduling itself; opening the seek overlay sets it back to
     * false.
     */
    public boolean seekHideTimedOut;
    public TextView secForward;
    /**
     * Only ever set to 0 in this class.
     */
    public int seekBase;
    /**
     * Offset in seconds gathered over a burst of LEFT presses, each press subtracting 10; it is
     * reset to 0 after the seek is applied.
     */
    public int seekSeconds;
    public LinearLayout forwardBackwardLayout;
    public ImageView channelFullLogo;
    public TextView channelFullName;
    public SeekBar seekProgressBar;
    public SeekBar progressBar;
    public LinearLayout epgLayout;
    public TextView curProgDuration;
    public TextView vodDateTime;
    public SurfaceView surfaceView;
    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer exoPlayer;
    public TextView viewingChannelText;
    public String username;
    public String password;
    public RelativeLayout videoViewLayout;
    public boolean resumed;
    public ListView categoryList;
    public ListView channelList;
    /**
     * Backs channelList, so a list position is an index into this vector; it is cleared in
     * onCreate before the category fetch.
     */
    public Vector<EpgHolder> channels = new Vector<EpgHolder>();
    /**
     * Bound to the thread that builds the activity; playChannel uses it to cancel pending
     * replayRunnable posts.
     */
    public Handler handler = new Handler();
    /**
     * Position in channels of the channel being played; -1 until a list click sets it, after which
     * UP and DOWN step it in fullscreen.
     */
    public int channelIndex = -1;
    /**
     * Last channel passed to playChannel; StreamResolver compares its streamId with the resolved
     * URL to drop stale results.
     */
    public EpgHolder currentChannel;
    /**
     * Channel under the list highlight, which can differ from the one playing.
     */
    public EpgHolder selectedChannel;
    public TextView channelsCount;
    /**
     * One-based copy of the highlighted position, used only for the "(n / total)" counter.
     */
    public int currentChannelPosition = 0;
    public int channelTotal;
    public RelativeLayout topRelativeLayout;

    public ArrayList<TrackOption> videoTracks;
    public ArrayList<TrackOption> subtitleTracks;
    public ArrayList<TrackOption> audioTracks;

    /**
     * Set in onDestroy so that clockUpdater stops posting itself again.
     */
    public boolean destroyed;
    /**
     * Switched only by enterFullscreen and exitFullscreen; onKeyDown and the list click listener
     * branch on it.
     */
    public boolean fullscreen;
    public View channelInfoLayout;
    public ImageView timeshiftClockImg;
    public HashMap<String, String> requestParams;
    /**
     * Writes the time, " | " and the long weekday date into vodDateTime, then posts itself again
     * 20000 ms later until destroyed is set; onCreate makes the first post.
     */
    public Runnable clockUpdater = new Runnable() {
        @Override
        public void run() {

            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");

                if (vodDateTime != null) {
                    vodDateTime.setText(timeFormat.format(cal.getTime()) + " | " + dateFormat.format(cal.getTime()));


                }
                if (!destroyed) {
                    // The new Handler binds to the thread this runnable runs on, the main thread,
                    // so the next run stays there too.
                    new Handler().postDelayed(clockUpdater, 20000);
                }
            } catch (Exception ex) {
                Log.d("Bala", "Exception in setTime");
            }
        }
    };
    /**
     * Plays currentChannel again; playChannel removes any pending post of this runnable from
     * handler before starting a new stream.
     */
    public Runnable replayRunnable = new Runnable() {
        @Override
        public void run() {
            playChannel(currentChannel);
        }
    };
    /**
     * Stops infoAutoHider from polling; the info key sets it true so the panel stays until toggled
     * off by hand.
     */
    public boolean infoTimedOut = false;
    /**
     * Uptime of the latest action that should keep the info panel open; UP, DOWN, seek and
     * fullscreen entry refresh it.
     */
    public long lastInteractionTime;
    /**
     * Checks about once a second and hides the info panel and EPG layout once 5000 ms pass without
     * interaction. For example, if the panel opens at t=0 and UP is pressed at t=3000, the first
     * check after t=8000 hides it.
     */
    public Runnable infoAutoHider = new Runnable() {
        @Override
        public void run() {

            try {
                // The test is strictly greater than 5000 ms, so a check landing exactly 5000 ms
                // after the last interaction keeps polling.
                if ((SystemClock.uptimeMillis() - lastInteractionTime) > 5000) {
                    infoTimedOut = true;
                    if (channelInfoLayout != null) {
                        channelInfoLayout.setVisibility(View.GONE);
                    }
                    // The EPG layout is hidden together with the panel, so neither stays behind
                    // once the timeout fires.
                    hideEpgLayout();

                } else if (!infoTimedOut) {
                    // Polling stops once infoTimedOut is true, whether the timeout fired or the
                    // info key pinned the panel.
                    new Handler().postDelayed(infoAutoHider, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Polls every 100 ms while the seek overlay is open. Once 1 s passes with no LEFT press, it
     * turns the accumulated offset into a single position for exoPlayer.seekTo and closes the
     * overlay. For example, three quick LEFT presses give seekSeconds = -30, so the position used is the
     * current one minus 30000 ms.
     */
    public Runnable seekAutoHider = new Runnable() {
        @Override
        public void run() {

            try {
                if ((SystemClock.uptimeMillis() - lastSeekTime) > 1000) {

                    seekHideTimedOut = true;

                    if (secForward != null) {
                        if (seeking) {
                            if (exoPlayer != null) {
                                long currentPos = exoPlayer.getCurrentPosition();
                                // The target is clamped at both ends: past the duration it seeks
                                // to the end, below zero Math.max gives 0. For example, a position
                                // of 20000 ms with seekSeconds = -30 gives -10000, so seekTo(0) is
                                // used.
                                if ((seekSeconds * 1000 + currentPos)
                                        <= exoPlayer.getDuration()) {
                                    currentPos = currentPos + (seekSeconds * 1000);
                                    exoPlayer.seekTo(Math.max(0, currentPos));
                                } else {
                                    exoPlayer.seekTo(exoPlayer.getDuration());
                                }
                            }
                        }

                        // The seek state is cleared before the overlay closes, so the next LEFT
                        // press starts a new burst from the then-current position.
                        seekBase = 0;
                        seekSeconds = 0;
                        seeking = false;

                        forwardBackwardLayout.setVisibility(View.GONE);
                        // Brings the info panel back and restarts its idle timer after the seek.
                        showChannelInfo();
                    }
                } else if (!seekHideTimedOut) {
                    // Polls every 100 ms, so the seek runs within about 100 ms after the 1 s quiet
                    // period.
                    new Handler().postDelayed(seekAutoHider, 100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Formats millisecond positions and percentages for the seek overlay.
     */
    public TimeHelper timeUtil;

    /**
     * Uses the same endpoint as the category fetch, AppConfig.serverUrl + AppConfig.apiPath, but
     * builds no parameter map.
     */
    public static void fetchLiveStreams(final AdultActivity activity) {
        // A new Volley queue is made on every call, so nothing is shared with the category fetch.
        RequestQueue queue = Volley.newRequestQueue(activity);
        AdultStreamsListener responseListener = new AdultStreamsListener(activity);

        String urlToHit = AppConfig.serverUrl + AppConfig.apiPath;

        AdultRequest streamsRequest = new AdultRequest(activity, Request.Method.POST, urlToHit,
                responseListener, new AdultStreamsErrorListener(activity));
        // 10000 ms initial timeout, one retry and a backoff multiplier of 1.0, so the retry keeps
        // the same timeout.
        streamsRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        // Caching is off, so each call reaches the server instead of replaying a cached response.
        streamsRequest.setShouldCache(false);
        queue.add(streamsRequest);
    }

    /**
     * Asks the same endpoint as fetchLiveStreams for the live categories. The parameters go into
     * the requestParams field, not into the AdultRequest constructor, and fetchLiveStreams leaves
     * that field as it is.
     */
    public void fetchLiveCategories() {
        requestParams = new HashMap<>();
        requestParams.put("username", AppConfig.username);
        requestParams.put("password", AppConfig.password);
        requestParams.put("action", "get_live_categories");

        String urlToHit = AppConfig.serverUrl + AppConfig.apiPath;

        // The queue is created per call and lives only as long as the request it holds.
        RequestQueue queue = Volley.newRequestQueue(AdultActivity.this);

        AdultVolleyErrorListener errorListener = new AdultVolleyErrorListener(AdultActivity.this);

        AdultCategoryListener responseListener = new AdultCategoryListener(AdultActivity.this);

        AdultRequest postCategoriesRequest = new AdultRequest(AdultActivity.this,
                Request.Method.POST, urlToHit, responseListener, errorListener);

        // Same policy as the streams request: 10000 ms timeout, one retry, multiplier 1.0.
        postCategoriesRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        postCategoriesRequest.setShouldCache(false);
        // Adding the request to the queue starts it; the listeners receive this activity when a
        // response or error arrives.
        queue.add(postCategoriesRequest);
    }

    /**
     * A null channel is ignored. The stream URL is built as
     * <AppConfig.streamBaseUrl>/<username>/<password>/<streamId>. Any pending replay is cancelled
     * first, so it cannot restart playback after this switch.
     */
    public void playChannel(EpgHolder channel) {


        if (channel != null) {
            // Hides the duration label and resets the seek bar so nothing from the previous
            // channel shows while the new one loads.
            if (curProgDuration != null) {
                curProgDuration.setVisibility(View.INVISIBLE);
            }

            if (seekProgressBar != null) {
                seekProgressBar.setProgress(0);
            }
            handler.removeCallbacks(replayRunnable);
            String baseUrl = AppConfig.streamBaseUrl;
            String streamUrl = baseUrl + "/" + username + "/" + password + "/";
            streamUrl = streamUrl + channel.streamId;

            Log.d("AdultActivity", "playChannel: " + channel.streamId);

            // The resolver opens an HTTP connection, so it runs on its own thread; it posts back
            // to the UI thread to build the player.
            StreamResolver resolver = new StreamResolver(this, streamUrl);
            Thread thread = new Thread(resolver);

            thread.start();
            Log.d("Bala", "ijkVideoView Actually Starts ");

            // Set after the thread starts but still safe for the resolver's check: playChannel
            // runs on the main thread, and the resolver's UI callback is queued behind it, so it
            // always sees this value.
            currentChannel = channel;

            // The label has the form "<num>. <name>", for example "12. News".
            channelFullName.setText(channel.num + ". " + channel.name);

            try {
                RequestCreator request;
                // A null icon throws here and is caught, which leaves the previous logo in place.
                if (channel.icon.isEmpty()) {
                    // An empty icon string loads the bundled placeholder drawable directly.
                    request = Picasso.with(this).load(R.drawable.placefinal2);
                } else {
                    request = Picasso.with(this).load(channel.icon);
                    // For a remote icon the same drawable shows while loading and if the load
                    // fails.
                    request.placeholder(R.drawable.placefinal2);
                    request.error(R.drawable.placefinal2);
                }
                // No callback is passed, so the load result is not reported back.
                request.into(channelFullLogo, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("Bala", "at the end of play LiveChannels ");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes from a resource boolean, so it depends on the device configuration chosen by the
        // resource system.
        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("AdultActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " "
                + displayMetrics.density + " " + displayMetrics.widthPixels + " "
                + displayMetrics.heightPixels);

        // HomeActivity.isTvDevice, given the UI mode service and density, picks the TV layout or
        // the regular one.
        setContentView(HomeActivity.isTvDevice(
                (UiModeManager) getSystemService(Context.UI_MODE_SERVICE),
                displayMetrics.densityDpi)
                ? R.layout.activity_x_exo_player_m3_u_tv
                : R.layout.activity_x_exo_player_m3_u);

        // Both branches keep the screen on and go fullscreen; tablets also hide the action bar and
        // call HomeActivity.hideSystemUi.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            HomeActivity.hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        try {
            topRelativeLayout = findViewById(R.id.top_relative_layout);
            topRelativeLayout.setBackgroundColor(ContextCompat.getColor
                    (AdultActivity.this, R.color.colorSettingBackground));
        } catch (Exception e) {
            topRelativeLayout.setBackgroundColor(ContextCompat.getColor
                    (AdultActivity.this, R.color.colorSettingBackground));
            e.printStackTrace();

        }


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.d("AdultActivity", "metrics density: " + metrics.density);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Heights from 1001 to 1399 become 1080 and from 651 to 799 become 720; for example 1200
        // becomes 1080, while 900 stays 900.
        screenHeight = wm.getDefaultDisplay().getHeight();
        Log.d("AdultActivity", "Height: " + screenHeight);
        if (screenHeight > 1000 && screenHeight < 1400)
            screenHeight = 1080;
        else if (screenHeight > 650 && screenHeight < 800)
            screenHeight = 720;
        screenWidth = wm.getDefaultDisplay().getWidth();
        Log.d("AdultActivity", "Width: " + screenWidth);
        // Widths from 1851 to 1999 become 1920 and from 1201 to 1349 become 1280; for example 1300
        // becomes 1280.
        if (screenWidth > 1850 && screenWidth < 2000)
            screenWidth = 1920;
        else if (screenWidth > 1200 && screenWidth < 1350)
            screenWidth = 1280;

        viewingChannelText = findViewById(R.id.viewing_channel_text);
        channelsCount = findViewById(R.id.channels_count);
        timeshiftClockImg = findViewById(R.id.timeshift_clock_img);

        channelInfoLayout = findViewById(R.id.channel_info_layout);
        channelFullLogo = findViewById(R.id.channel_full_logo);
        channelFullName = findViewById(R.id.channel_full_name);
        TextView channelFullProgram = findViewById(R.id.channel_full_program);
        TextView channelsCategory = findViewById(R.id.channels_category);

        TextView viewingChannelProgram = findViewById(R.id.viewing_channel_program);
        TextView viewingChannelDesc = findViewById(R.id.viewing_channel_desc);

        TextView currentProgramDateTime = findViewById(R.id.current_program_date_time);


        TextView channelNextFullProgram = findViewById(R.id.channel_next_full_program);

        TextView nextProgramDateTime = findViewById(R.id.next_program_date_time);

        curProgDuration = findViewById(R.id.cur_prog_duration);

        epgLayout = findViewById(R.id.channel_full_epg_layout);
        // The EPG layout starts hidden and appears only through the info key in fullscreen.
        epgLayout.setVisibility(View.GONE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        // Both bars work in percent, 0 to 100, which matches timeUtil.percent in the seek code.
        progressBar.setMax(100);

        seekProgressBar = findViewById(R.id.progressBar2);
        seekProgressBar.setProgress(0);
        seekProgressBar.setMax(100);


        timeUtil = new TimeHelper();

        // Starts with no seek in progress, so the first LEFT press opens the overlay rather than
        // extending a burst.
        seekBase = 0;
        seekSeconds = 0;
        seeking = false;
        secForward = findViewById(R.id.sec_forward);
        forwardBackwardLayout = findViewById(R.id.forward_backward_layout);
        forwardBackwardLayout.setVisibility(View.GONE);


        try {

            // The credentials are copied here because playChannel builds the stream path from
            // these fields.
            username = AppConfig.username;
            password = AppConfig.password;

            // The resolver plays only while this is true, so it must be set before the first
            // channel is chosen.
            resumed = true;

            // The shared EPG cache is emptied on each creation of this screen.
            CachedData.epgCache.clear();

            surfaceView = findViewById(R.id.surfaceView);

            Log.d("AdultActivity", "onCreate: " + ((screenWidth * 9) / 16));


            // In windowed mode the surface takes no focus, so D-pad focus stays on the lists;
            // enterFullscreen makes it focusable.
            surfaceView.clearFocus();
            surfaceView.setFocusable(false);

            // A tap on the video toggles between windowed and fullscreen.
            surfaceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!fullscreen) {
                        enterFullscreen();
                    } else {
                        exitFullscreen();
                    }
                }
            });

            categoryList = findViewById(R.id.cat_list);
            channelList = findViewById(R.id.chan_list);
            videoViewLayout = findViewById(R.id.video_view_rl);


            // The category list stays hidden; only the channel list is visible.
            categoryList.setVisibility(View.GONE);


            try {

                vodDateTime = findViewById(R.id.vod_date_time);
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd. MMMM yyyy");
                // Shows the clock at once, since clockUpdater first runs only 20000 ms later.
                vodDateTime.setText(timeFormat.format(cal.getTime()) + " | " + dateFormat.format(cal.getTime()));

                new Handler().postDelayed(clockUpdater, 20000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            categoryList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // RIGHT on the category list moves focus to the top of the channel list;
                    // returning false lets the default handling run as well.
                    if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN){
                        try{
                            Log.d("AdultActivity", "onKey: calls");
                            channelList.setSelection(0);

                            channelList.requestFocus();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    return false;
                }
            });

            // This listener always returns false, so every key on the channel list still reaches
            // the default handling and onKeyDown.
            channelList.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

                    }
                    else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                        event.getAction();
                    }
                    return false;
                }
            });


            // Clears any earlier entries before the fetch, so list positions start at 0 again.
            channels.clear();
            Log.d("AdultActivity", "Fresh Load: 5");

            fetchLiveCategories();

            // A click either leaves fullscreen, refocuses the channel already playing, or plays a
            // new one.
            channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // In fullscreen a click only returns to the windowed view and plays
                        // nothing.
                        if (fullscreen) {
                            exitFullscreen();
                            return;
                        }
                        EpgHolder chan = channels.get(position);
                        // A click on the channel already playing does not restart it. A match is
                        // either the same num with the new name contained in the current name, or an
                        // equal name, ignoring case. A null name on the current channel throws and is
                        // caught, so nothing plays.
                        if (chan != null && currentChannel != null) {
                            if ((currentChannel.num != null && currentChannel.num.equalsIgnoreCase(chan.num) &&
                                    currentChannel.name.toLowerCase().contains(chan.name.toLowerCase()))
                                    || currentChannel.name.equalsIgnoreCase(chan.name)) {

                                // The same channel goes fullscreen only if the player is ready; in
                                // any case the stream is not restarted.
                                if (exoPlayer.getPlaybackState() == Player.STATE_READY)
                                    enterFullscreen();
                                return;
                            }
                        }
                        Log.d("Bala", "ijkVideoView Starts ");

                        // channelIndex is updated before playing so that UP and DOWN in fullscreen
                        // step from this position.
                        channelIndex = position;
                        EpgHolder channel = channels.get(position);
                        playChannel(channel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            channelList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        EpgHolder channel = channels.get(position);
                        selectedChannel = channel;
                        try {
                            // For example, position 2 shows "(3 / total)", where total is
                            // channelTotal.
                            currentChannelPosition = position + 1;

                            if (channelsCount != null) {
                                channelsCount.setText("(" + currentChannelPosition + " / " + channelTotal + ")");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (selectedChannel != null && timeshiftClockImg != null) {
                            // The clock icon is shown for any tvArchive other than "0". A null tvArchive
                            // throws and is caught, which also skips the name update below.
                            if (!selectedChannel.tvArchive.equals("0")) {
                                timeshiftClockImg.setVisibility(View.VISIBLE);
                            } else {
                                timeshiftClockImg.setVisibility(View.GONE);
                            }
                        }
                        // Shows the highlighted channel's name even when another channel is
                        // playing.
                        viewingChannelText.setText(channel.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Set first so a pending clockUpdater run does not post itself again.
        destroyed = true;
        if (exoPlayer != null) {
            // The player is stopped and released, and the field is set to null so no later
            // callback uses a released instance.
            exoPlayer.stop(false);
            exoPlayer.release();
            exoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // UP in fullscreen plays the next channel in the list; at the last position it replays
        // currentChannel. For example, with 10 channels and channelIndex 9 the index stays 9, and
        // from -1 it moves to 0.
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (fullscreen) {
                try {
                    EpgHolder channel = currentChannel;
                    if (channelIndex + 1 < channels.size()) {
                        channel = channels.get(++channelIndex);
                    }

                    playChannel(channel);


                    // Opens the info panel and restarts its idle timer, or extends the timer if
                    // the panel is already visible.
                    if (fullscreen) {
                        if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                            lastInteractionTime =
                                    SystemClock.uptimeMillis();
                        } else {
                            infoTimedOut = false;
                            new Handler().postDelayed(infoAutoHider, 1000);
                            lastInteractionTime = SystemClock.uptimeMillis();
                            channelInfoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // DOWN plays the previous channel; at position 0 or -1 the index stays and
            // currentChannel replays, which does nothing if it is null.
            if (fullscreen) {
                try {
                    EpgHolder channel = currentChannel;
                    if (channelIndex - 1 >= 0) {
                        channel = channels.get(--channelIndex);
                    }

                    playChannel(channel);
                    if (fullscreen) {
                        if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                            lastInteractionTime =
                                    SystemClock.uptimeMillis();
                        } else {
                            infoTimedOut = false;
                            new Handler().postDelayed(infoAutoHider, 1000);
                            lastInteractionTime = SystemClock.uptimeMillis();
                            channelInfoLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // LEFT seeks backward only in fullscreen and only when the duration is known and
            // positive; ExoPlayer reports an unknown duration as a negative constant, so such
            // streams are skipped.
            if (fullscreen) {
                try {
                    if (exoPlayer != null) {

                        if (exoPlayer.getDuration() > 0) {
                            seekBase = 0;
                            seeking = true;
                            showChannelInfo();
                            // While the overlay is visible, each press only extends the timer and
                            // adds -10 s; the poller already running applies the total.
                            if (forwardBackwardLayout.getVisibility() == View.VISIBLE) {
                                lastSeekTime =
                                        SystemClock.uptimeMillis();
                                seekSeconds -= 10;
                                // Preview target: for example, at 65000 ms after the first press
                                // (seekSeconds = -10) the label shows 55000 ms over the duration.
                                long currentPos = exoPlayer.getCurrentPosition() + (seekSeconds * 1000);
                                // At or below zero the label reads "0:00 / duration" and the bar
                                // goes to 0, matching the clamp seekAutoHider applies.
                                if (currentPos <= 0) {
                                    secForward.setText("0:00 / " +
                                            timeUtil.formatTime(exoPlayer.getDuration()));
                                    seekProgressBar.setProgress(0);
                                } else {
                                    secForward.setText(timeUtil.formatTime(currentPos) +
                                            " / " + timeUtil.formatTime(exoPlayer.getDuration()));

                                    seekProgressBar.setProgress(
                                            timeUtil.percent(currentPos,
                                                    exoPlayer.getDuration()));
                                }
                            } else {
                                // First press of a burst: the poller starts, the overlay opens,
                                // and the same -10 s step is shown.
                                seekHideTimedOut = false;
                                new Handler().postDelayed(seekAutoHider, 100);
                                lastSeekTime = SystemClock.uptimeMillis();
                                forwardBackwardLayout.setVisibility(View.VISIBLE);
                                seekSeconds -= 10;
                                long currentPos = exoPlayer.getCurrentPosition() + (seekSeconds * 1000);
                                if (currentPos <= 0) {
                                    secForward.setText("0:00 / " +
                                            timeUtil.formatTime(exoPlayer.getDuration()));
                                    seekProgressBar.setProgress(0);
                                } else {
                                    secForward.setText(timeUtil.formatTime(currentPos) +
                                            " / " + timeUtil.formatTime(exoPlayer.getDuration()));

                                    seekProgressBar.setProgress(
                                            timeUtil.percent(currentPos,
                                                    exoPlayer.getDuration()));
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // This chain is separate from the one above, so UP, DOWN and LEFT still reach
        // super.onKeyDown at the end.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, BACK first hides an open info panel and only a second press leaves
            // fullscreen; returning true keeps the default BACK from also closing the activity.
            if (fullscreen) {
                if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                    channelInfoLayout.setVisibility(View.GONE);
                    hideEpgLayout();
                } else {
                    exitFullscreen();
                }
                return true;
            } else {
                // In windowed mode BACK finishes the activity, and the call then falls through to
                // super.onKeyDown.
                finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == AppConfig.guideKeyCode) {
            // these keys are left to the default handling
        } else if (keyCode == AppConfig.infoKeyCode) {

            // The info key cycles: hidden shows panel and EPG, panel without EPG shows the EPG,
            // both shown hides both. Setting infoTimedOut stops the auto-hide poller so the panel
            // stays.
            if (fullscreen) {
                if (channelInfoLayout.getVisibility() == View.GONE) {
                    channelInfoLayout.setVisibility(View.VISIBLE);
                    if (epgLayout != null)
                        epgLayout.setVisibility(View.VISIBLE);
                    infoTimedOut = true;
                } else if (epgLayout != null && epgLayout.getVisibility() == View.GONE) {
                    if (epgLayout != null)
                        epgLayout.setVisibility(View.VISIBLE);
                    infoTimedOut = true;
                } else {
                    channelInfoLayout.setVisibility(View.GONE);
                    hideEpgLayout();
                }
            }
        }
        // Every path except fullscreen BACK passes the key on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // Clearing resumed makes any resolver still running drop its result instead of
            // starting playback in the background.
            resumed = false;
            if (exoPlayer != null) {
                // The player is released on every pause; onRestart or onActivityResult plays
                // currentChannel again, and the resolver then builds a new player.
                exoPlayer.stop(false);
                exoPlayer.release();
                exoPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void enterFullscreen() {
        {
            // The surface and its container both fill the parent with zero margins; exitFullscreen
            // restores fixed sizes.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.alignWithParent = true;
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;

            surfaceView.setLayoutParams(params);
            // The surface takes focus, so the lists no longer receive the D-pad keys.
            surfaceView.setFocusable(true);
            surfaceView.requestFocus();

            params = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.alignWithParent = true;
            params.leftMargin = 0;
            params.topMargin = 0;
            params.rightMargin = 0;

            videoViewLayout.setLayoutParams(params);

            // The lists become unfocusable while in fullscreen, so focus cannot move back to them.
            categoryList.setFocusable(false);
            channelList.setFocusable(false);
            fullscreen = true;

            // Same show-or-extend logic as showChannelInfo, so entering fullscreen briefly shows
            // the current channel's info.
            if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                lastInteractionTime = SystemClock.uptimeMillis();
            } else {
                infoTimedOut = false;
                new Handler().postDelayed(infoAutoHider, 1000);
                lastInteractionTime = SystemClock.uptimeMillis();
                channelInfoLayout.setVisibility(View.VISIBLE);
            }
            // Called on entering and on leaving fullscreen, so the system bars stay hidden in both
            // modes.
            HomeActivity.hideSystemUi(this);
        }
    }

    public void exitFullscreen() {
        {
            try {
                // Moves the list highlight to the channel that was playing; loadEpgChunk then
                // reads that selected position.
                if (channelIndex < channels.size())
                    channelList.setSelection(channelIndex);

                loadEpgChunk();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            UiModeManager uiManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);

            RelativeLayout.LayoutParams params;
            // TV layouts use 515 x 290 dp, others 622 x 350 dp, both converted with density; for
            // example, density 2.0 on TV gives 1030 x 580 px.
            if (HomeActivity.isTvDevice(uiManager, displayMetrics.densityDpi)) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = (int) (515f * metrics.density);
                params.height = (int) (290f * metrics.density);
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                params = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                params.width = (int) (622f * metrics.density);
                params.height = (int) (350f * metrics.density);
            }
            // The info panel and EPG layout are hidden in windowed mode; only fullscreen shows
            // them.
            channelInfoLayout.setVisibility(View.GONE);

            surfaceView.setLayoutParams(params);
            surfaceView.clearFocus();
            surfaceView.setFocusable(false);
            hideEpgLayout();
            if (HomeActivity.isTvDevice(uiManager, displayMetrics.densityDpi)) {
                params = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
                // The container uses the density stored in onCreate, while the surface above uses
                // freshly read metrics.
                params.width = (int) (515f * displayMetrics.density);
                params.height = (int) (290f * displayMetrics.density);
            } else {
                params = (RelativeLayout.LayoutParams) videoViewLayout.getLayoutParams();
                params.width = (int) (622f * displayMetrics.density);
                params.height = (int) (350f * displayMetrics.density);
            }

            videoViewLayout.setLayoutParams(params);

            // Focus is handed back to the channel list, so D-pad navigation resumes there.
            categoryList.setFocusable(true);
            channelList.setFocusable(true);
            fullscreen = false;
            channelList.requestFocus();

            HomeActivity.hideSystemUi(this);
        }
    }

    /**
     * If the panel is already visible this only extends its idle time; otherwise it shows the
     * panel and starts a new infoAutoHider chain.
     */
    public final void showChannelInfo() {
        try {
            if (channelInfoLayout.getVisibility() == View.VISIBLE) {
                lastInteractionTime = SystemClock.uptimeMillis();
            } else {
                infoTimedOut = false;
                new Handler().postDelayed(infoAutoHider, 1000);
                lastInteractionTime = SystemClock.uptimeMillis();
                channelInfoLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("AdultActivity", "onActivityResult req=" + requestCode + ", res=" + resultCode);

        // For this request code playback resumes with the current channel; playChannel ignores a
        // null channel.
        if (requestCode == 12219) {
            resumed = true;

            playChannel(currentChannel);

        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // The player was released in onPause, so the last channel is played again when the
        // activity returns.
        if (currentChannel != null) {
            resumed = true;
            playChannel(currentChannel);
        }
        Log.d("AdultActivity", "onRestart: called");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only marks the activity as resumed; onRestart or onActivityResult does the replay.
        resumed = true;
    }

    /**
     * Resolves at most one redirect on a background thread, then builds the media source on the UI
     * thread. It runs off the main thread because Android rejects network I/O there. Each
     * playChannel call starts its own resolver. When several are in flight, only the one for the
     * channel chosen last sets the stream.
     */
    public class StreamResolver implements Runnable {


        /**
         * Holds the URL as built by playChannel, before any redirect, so its ending can be matched
         * against currentChannel.streamId.
         */
        public String url;
        public AdultActivity activity;

        public StreamResolver(AdultActivity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void run() {
            // Starts as the original URL and is replaced only by a redirect target; on any error
            // or other status it stays unchanged.
            String newUrl = url;

            URL url = null;
            HttpURLConnection con = null;
            int status = -1;
            // resolve a single redirect level before handing the url to the player
            try {

                url = new URL(newUrl);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestProperty("User-Agent", "drydenting");
                // Redirects are not followed automatically, so the Location header of a 301, 302
                // or 303 can be read here.
                con.setInstanceFollowRedirects(false);
                con.connect();
                con.setReadTimeout(5000);
                status = con.getResponseCode();

                Log.v("AdultActivity", " - Status: " + status);

                switch (status) {
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER: {
                        String location = con.getHeaderField("Location");
                        if (location.startsWith("/")) {
                            location = url.getProtocol() + "://" + url.getHost() + location;
                        }
                        newUrl = location;
                        break;
                    }
                    // A 200 keeps the original URL; any other status is only logged and also keeps
                    // it.
                    case HttpURLConnection.HTTP_OK:
                        break;
                    default:
                        Log.d("AdultActivity", "- default call...");
                }

                con.disconnect();
            } catch (Exception ex) {
                if (con != null) con.disconnect();
                ex.printStackTrace();
            }

            Log.d("AdultActivity", "drill run: " + Uri.parse(newUrl).getHost());

            // A separate copy of the local is needed because the inner runnable can capture only
            // an unchanging local.
            String resolvedUrl = newUrl;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the channel chosen last plays, and only while resumed: a resolution that finishes after a
                    // newer choice or after onPause is dropped (onRestart plays the channel again).
                    if (!resumed || currentChannel != null && !StreamResolver.this.url.endsWith("/" + currentChannel.streamId)) {
                        return;
                    }
                    // The player is built only once and reused for later channels. It is built
                    // again only after onPause or onDestroy has released it and set the field to
                    // null.
                    if (exoPlayer == null) {
                        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                                new AdaptiveTrackSelection.Factory();

                        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                        DefaultLoadControl loadControl = new DefaultLoadControl();

                        exoPlayer = new SimpleExoPlayer.Builder(activity, new DefaultRenderersFactory(activity, DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER))
                                .setTrackSelector(trackSelector).setLoadControl(loadControl).build();
                        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                        exoPlayer.setVideoSurfaceView(surfaceView);
                        exoPlayer.addListener(new AdultPlayerListener(activity));
                        exoPlayer.addVideoListener(new AdultPlaybackListener(activity));

                    }

                    // Stops the current stream before a new source is prepared on the reused
                    // player.
                    exoPlayer.stop(false);

                    DefaultBandwidthMeter bandwidthMeter =
                            new DefaultBandwidthMeter();

                    // Sends the same User-Agent as the redirect check, so the server sees one
                    // client for both requests.
                    DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory()
                            .setUserAgent("drydenting");

                    DefaultDataSourceFactory factory =
                            new DefaultDataSourceFactory(activity,
                                    bandwidthMeter, dataSourceFactory);

                    MediaSource mediaSource;

                    // The source type comes from the last path segment: "m3u8" or "m3u" in the
                    // listed cases selects HLS, "mpd" or "MPD" selects DASH, and anything else,
                    // such as "1234.ts", is progressive.
                    String lastSegment = (Uri.parse(resolvedUrl)).getLastPathSegment();
                    if (lastSegment.contains("m3u8") || lastSegment.contains("m3u")
                            || lastSegment.contains("M3U8") || lastSegment.contains("M3U")) {
                        DefaultHlsPlaylistParserFactory playlistParserFactory = new DefaultHlsPlaylistParserFactory();
                        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(factory);
                        hlsFactory.setPlaylistParserFactory(playlistParserFactory);
                        mediaSource = hlsFactory.createMediaSource(Uri.parse(resolvedUrl));
                    } else if (lastSegment.contains("mpd") || lastSegment.contains("MPD")) {
                        mediaSource = new DashMediaSource.Factory(factory)
                                .createMediaSource(Uri.parse(resolvedUrl));
                    } else {
                        // progressive stream
                        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

                        // The progressive source checks whether to continue loading every 1048576
                        // bytes, which is 1 MiB.
                        mediaSource = new ProgressiveMediaSource.Factory(factory, extractorsFactory)
                                .setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy())
                                .setContinueLoadingCheckIntervalBytes(1048576)
                                .createMediaSource(Uri.parse(resolvedUrl));
                    }

                    // Checked again here, although the early return already required it, so no
                    // source is prepared once the activity has paused.
                    if (resumed) {

                        exoPlayer.prepare(mediaSource);
                        exoPlayer.setPlayWhenReady(true);
                    }
                }
            });
        }
    }

    public final void hideEpgLayout() {
        // A null epgLayout is skipped, so this can be called before the views exist.
        if (epgLayout != null) {
            epgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Queues the list positions that follow the highlighted item, up to 12 of them, then takes the
     * first from the queue.
     */
    public final void loadEpgChunk() {
        try {
            if (channelList != null && channels != null && !channels.isEmpty()) {
                // With no item selected, ListView reports -1, so start becomes 0.
                int start = channelList.getSelectedItemPosition() + 1;
                int remaining = channels.size() - start;

                Log.d("AdultActivity", "loadExitScreenEpgChunkPlease: "
                        + channels.size() + " - " + start + " = "
                        + remaining);

                // Capping remaining at 11 means the loop below covers start through start + 11
                // inclusive, for up to 12 positions.
                if (remaining >= 11) {
                    remaining = 11;
                }
                int limit = start + remaining;



                epgChunkQueue.clear();
                // Example: 30 channels with position 4 selected gives start 5 and limit 16, so
                // 5..16 are queued; with position 28 selected only 29 is queued.
                for (int i = start; i < channels.size()
                        && i <= limit; i++) {
                    epgChunkQueue.add(i);
                }

                Log.d("AdultActivity", "loadExitScreenEpgChunkPlease: " + epgChunkQueue.size());
                Log.d("AdultActivity", "loadExitScreenEpgChunkPlease: " + remaining);

                // Stays -1 when the queue is empty, for example when the last item is selected and
                // start equals the size.
                int first = -1;
                if (!epgChunkQueue.isEmpty()) {
                    // poll removes the head, so after the 30-channel example the queue keeps
                    // 6..16, which is 11 entries.
                    first = epgChunkQueue.poll();
                    if (first >= 0) {

                        Log.d("AdultActivity", "loadFirstEpgChunkPlease: first one " + first);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
