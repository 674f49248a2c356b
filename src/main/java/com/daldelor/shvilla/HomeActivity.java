/*
 * Runs the app's home screen. It picks a TV, tablet or phone layout, clears the static content
 * caches, and shows the clock, network icon, MAC address and login. It also starts polling for a
 * connection, and once the device is online it sends the version check, public IP lookup, info
 * request and device-info POST. Each section tile either opens its screen from cached data or
 * chains two POST requests, categories first and then streams, through Volley. Every one of those
 * requests reads the shared requestParams map in getParams, so that map must be filled before each
 * request is queued. Live categories on TV and tablet pass through CategorySaveTask, which stores
 * them and then requests channels. ApkDownloadTask downloads an APK into app storage and hands it
 * to installApk, which may first send the user to the unknown-sources settings.
 */
package com.daldelor.shvilla;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import com.daldelor.shvilla.LiveTv.M3uTvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.M3uTvBoxExoTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.M3uTvBoxIjkNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxExoTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxIjkTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxVlcTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxIjkNormalTvPlayerActivity;
import com.daldelor.shvilla.LiveTv.TvBoxVlcNormalTvPlayerActivity;
import com.daldelor.shvilla.VlcPlayer.VlcMobileLivePlayerActivity;

import app.core.LogHelper;
import app.core.NetworkTypeHelper;
import app.core.PreferencesHelper;
import app.ui.AppConfig;
import app.ui.CachedData;
import app.ui.HomeErrorListener;
import app.ui.HomeErrorPrinter;
import app.ui.HomeIgnoringErrorListener;
import app.ui.HomeInfoResponseListener;
import app.ui.HomeLiveChannelsErrorListener;
import app.ui.HomeLoadTask;
import app.ui.HomeLocationListener;
import app.ui.HomePublicIpListener;
import app.ui.HomeRequest;
import app.ui.HomeResponseListener;
import app.ui.HomeSeriesErrorListener;
import app.ui.HomeSeriesRequest;
import app.ui.HomeStreamsErrorListener;
import app.ui.HomeVolleyErrorListener;
import app.ui.HomeWorkRunner;
import app.ui.LiveStreamsSuccessListener;
import app.ui.LocaleContextWrapper;
import app.ui.MacAddressHelper;
import app.ui.SeriesStreamsListener;
import app.ui.SessionState;
import app.ui.VersionResponseListener;
import app.ui.VodStreamsListener;

import database.BlockedItemsStore;
import database.ChannelDatabase;
import database.DatabaseHelper;
import database.DatabaseManager;
import database.LiveTvDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import model.CategoryCache;
import model.CategoryItem;
import model.ChannelCache;
import model.ChannelEntry;
import model.ChannelRecord;
import model.EpgCache;
import model.EpgHolder;
import model.EpgItem;
import model.LiveCategory;
import model.SeriesCategory;
import model.SeriesItem;
import model.VodItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the WeatherTask result listener and the click listener for every home tile, so
 * onClick dispatches on the view id.
 */
public class HomeActivity extends AppCompatActivity implements
        WeatherTask.WeatherTaskListener,
        View.OnClickListener {

    /* =========================
       CONSTANTS & CONFIG
       ========================= */

    private static final int REQ_UNKNOWN_SOURCES = 79;
    /**
     * Delay in milliseconds before onCreate first posts connectionCheckRunnable; after that the
     * runnable reschedules itself every 800 ms until the device is online.
     */
    private static final long CONNECT_CHECK_DELAY = 500;
    /**
     * Used twice: the delay between finish() and killing the process, and doubled (3000 ms) as the
     * window in which a second back press exits.
     */
    private static final long EXIT_DELAY = 1500;
    /**
     * Static, so other screens can read the size; onCreate fills both from the default display
     * each time this activity is created.
     */
    public static int screenHeight;
    public static int screenWidth;

    /* =========================
       RECEIVERS / TASKS
       ========================= */

    public BroadcastReceiver networkReceiver;
    public Thread workerThread;

    /* =========================
       DISPLAY / DEVICE INFO
       ========================= */

    public DisplayMetrics displayMetrics;
    /**
     * Kept for isTvDevice, which together with densityDpi decides the TV layout and which player
     * or section screen opens.
     */
    public UiModeManager uiModeManager;
    /**
     * Read from the isTablet boolean resource, so its value depends on the resource qualifiers of
     * the running device.
     */
    public boolean isTablet;

    /* =========================
       SESSION INFO
       ========================= */

    public String macId = "";
    /**
     * Filled in onCreate as "HH : mm" (24-hour, spaced) for the device-info POST, unlike the
     * 12-hour text shown on screen.
     */
    public String timeString = "";
    /**
     * Filled in onCreate as "dd - MM - yyyy"; sent under the "date" key with the device info.
     */
    public String dateString = "";

    /* =========================
       UI COMPONENTS
       ========================= */

    // Layout Containers
    public LinearLayout tvLayout;
    public LinearLayout moviesLayout;
    public LinearLayout seriesLayout;
    public LinearLayout appsLayout;
    public LinearLayout settingsLayout;
    public RelativeLayout topLayout;

    // Weather UI
    public ImageView weatherIcon;
    public TextView cityText;
    public TextView maxTempText;
    public TextView minTempText;
    public TextView weatherConditionText;

    // Time / Date
    public TextView timeText;
    public TextView dateText;

    // Network Info
    public ImageView connectionIcon;
    public TextView pinText;
    public TextView macIdText;

    /**
     * May be null on layouts without a connecting_msg view, which is why setConnectingText checks
     * it.
     */
    public TextView connectingMessage;

    /* =========================
       DATABASE & CACHE
       ========================= */

    public LiveTvDatabase liveTvDatabase;
    /**
     * Holds per-category channel rows keyed by profileKey plus the category title; ChannelSaveTask
     * writes it.
     */
    public ChannelDatabase channelDatabase;

    /* =========================
       DOWNLOAD / UPDATE
       ========================= */

    public ApkDownloadTask downloadTask = null;
    /**
     * Holds the download URL while the storage permission request (code 4123) is pending, so
     * onRequestPermissionsResult can start the same download.
     */
    public String apkUrl = "";
    /**
     * Built in onCreate as version_SDK_king_model; for example version "1.2", SDK 30 and model
     * "X1" give "1.2_30_king_X1".
     */
    public String deviceInfo = "";
    /**
     * Empty until ApkDownloadTask sets it to the files directory plus "download/"; installApk
     * appends "app.apk", so the trailing slash is required.
     */
    public String appDownloadDir;

    /* =========================
       FLAGS
       ========================= */

    public boolean destroyed;
    /**
     * True only during the 3-second window after a first back press; onBackPressed sets it and a
     * delayed runnable clears it.
     */
    public Boolean backPressedOnce;

    /* =========================
       RETRY / LIFECYCLE
       ========================= */

    public int retryCount;

    /* =========================
       HANDLERS & RUNNABLES
       ========================= */

    public Runnable clockRunnable;
    /**
     * Posted after finish() so the process is killed rather than left alive in the background.
     */
    public Runnable exitRunnable;
    /**
     * Once started, it reschedules itself every second while retryCount is below 5. Starting from
     * 0 it therefore runs six times and leaves retryCount at 6.
     */
    public Runnable retryRunnable;
    /**
     * Polls every 800 ms while offline and the activity is alive. On the first check that finds a
     * connection it stops rescheduling and sends the startup requests once.
     */
    public Runnable connectionCheckRunnable;

    /**
     * Shared form parameters for the POST requests. Each getParams copies this map when Volley
     * builds the request body, not when the request object is created, and a null map means no
     * form fields are sent.
     */
    public HashMap<String, String> requestParams;

    /**
     * Filled by CategorySaveTask with the Favourite and History entries followed by the server's
     * non-adult categories; ChannelSaveTask reads it to store channels category by category.
     */
    public Vector<CategoryItem> channelCategories;

    /**
     * Builds every runnable and the receiver here so that onCreate can post or register them
     * straight away, and so each one can repost itself through its own field.
     */
    public HomeActivity() {
        this.connectionCheckRunnable = new Runnable() {
            @Override
            public void run() {
                // Checks through the application context, so the result does not depend on this
                // activity's window state.
                boolean networkConnected = HomeActivity.this.isNetworkConnected(HomeActivity.this.getApplication());
                if (!networkConnected && !HomeActivity.this.destroyed) {
                    // The Handler is created on the thread running this runnable, which is the
                    // main thread because onCreate posts it first.
                    new Handler().postDelayed(HomeActivity.this.connectionCheckRunnable, 800);
                }
                // Not an else: the offline branch above only reschedules, and this branch runs
                // only when a connection is found, so the requests below are sent a single time.
                if (networkConnected) {
                    Log.d("AppLog", "1 execute");
                    try {
                        // The URL is two decrypted parts plus AppConfig.appVersion. onCreate sets
                        // the version before posting this runnable, so the version is present by
                        // the time it runs.
                        String versionUrl = WeatherTask.decrypt("rt_XAjcYz0O3ZR0WMMzd7JkHH7mFNVtT0yb9b8qDOkI=", "connecting_indic".getBytes()) + WeatherTask.decrypt("TAMVKJUC_OBz83j7AbfgeMBqMH_ELfKiam-yH7-GlcI=", "trackGroupIndex9".getBytes()) + AppConfig.appVersion;
                        try {
                            // Errors go to a listener that ignores them, so a failed version check
                            // does not block the requests that follow.
                            StringRequest request = new StringRequest(Request.Method.GET, versionUrl, new VersionResponseListener(HomeActivity.this), new HomeIgnoringErrorListener(HomeActivity.this));
                            Volley.newRequestQueue(HomeActivity.this).add(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Plain-text lookup of the device's public IP; HomePublicIpListener
                        // receives the body.
                        String publicIpUrl = "http://checkip.amazonaws.com";
                        StringRequest publicIpRequest = new StringRequest(Request.Method.GET, publicIpUrl, new HomePublicIpListener(HomeActivity.this), new HomeErrorListener(HomeActivity.this));
                        Volley.newRequestQueue(HomeActivity.this).add(publicIpRequest);

                        // Same decrypted base as the version URL with a different decrypted path;
                        // the response is parsed as a JSON object.
                        String infoUrl = WeatherTask.decrypt("rt_XAjcYz0O3ZR0WMMzd7JkHH7mFNVtT0yb9b8qDOkI=", "connecting_indic".getBytes()) + WeatherTask.decrypt("JFTvkTX5GgFmEHlqZwmHK2W2erCOp3r6eR9m0aP-PKg=", "getserialization".getBytes());
                        JsonObjectRequest infoRequest = new JsonObjectRequest(Request.Method.GET, infoUrl, null, new HomeInfoResponseListener(HomeActivity.this), new HomeErrorPrinter(HomeActivity.this));
                        Volley.newRequestQueue(HomeActivity.this).add(infoRequest);

                        try {
                            // sendDeviceInfo sends whatever requestParams holds when Volley builds
                            // its body, so the map is replaced with the device fields right before
                            // the call.
                            HomeActivity.this.requestParams = new HashMap<>();
                            HomeActivity.this.requestParams.put("macid", HomeActivity.this.macId);
                            HomeActivity.this.requestParams.put("date", HomeActivity.this.dateString);
                            HomeActivity.this.requestParams.put("time", HomeActivity.this.timeString);
                            HomeActivity.this.requestParams.put("deviceinfo", HomeActivity.this.deviceInfo);
                            HomeActivity.this.sendDeviceInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Refreshes the on-screen clock every 20 s in 12-hour form, for example "03:07 PM" and
        // "14/06/2024"-style dates. It stops rescheduling once destroyed is set.
        this.clockRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Calendar now = Calendar.getInstance();
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    HomeActivity.this.timeText.setText(timeFormat.format(now.getTime()));
                    HomeActivity.this.dateText.setText(dateFormat.format(now.getTime()));
                    if (!HomeActivity.this.destroyed) {
                        // The repost sits inside the try, so an exception while setting the text
                        // ends the clock updates.
                        new Handler().postDelayed(HomeActivity.this.clockRunnable, 20000);
                    }
                } catch (Exception e) {
                    Log.d("AppLog", "Exception in setTime");
                }
            }
        };
        this.backPressedOnce = Boolean.FALSE;
        this.exitRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Kills this process; System.exit is a second attempt in case the kill
                    // returns.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception ignored) {
                }
            }
        };
        this.destroyed = false;
        // Updates the connection icon whenever Wi-Fi or connectivity state changes. Type "wifi"
        // shows the Wi-Fi icon, "eth" the Ethernet icon, and any other non-null type the
        // no-network icon.
        this.networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String networkType = NetworkTypeHelper.getNetworkType(HomeActivity.this);
                    // The icon view is null until onCreate finds it, and a null type leaves the
                    // icon unchanged.
                    if (networkType != null && HomeActivity.this.connectionIcon != null) {
                        if (networkType.equalsIgnoreCase("wifi")) {
                            HomeActivity.this.connectionIcon.setImageResource(R.drawable.wifi_net);
                        } else if (networkType.equalsIgnoreCase("eth")) {
                            HomeActivity.this.connectionIcon.setImageResource(R.drawable.ethernet_net);
                        } else {
                            HomeActivity.this.connectionIcon.setImageResource(R.drawable.nonetwork);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomeActivity.this.isNetworkConnected(HomeActivity.this);
            }
        };
        this.appDownloadDir = "";
        this.retryCount = 0;
        this.retryRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The check comes before the increment, so the last run (retryCount 5) does
                    // not repost and leaves the count at 6.
                    if (HomeActivity.this.retryCount < 5) {
                        new Handler().postDelayed(HomeActivity.this.retryRunnable, 1000);
                    }
                    HomeActivity.this.retryCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Created once per activity; CategorySaveTask clears and refills it instead of replacing
        // it.
        channelCategories = new Vector<>();
    }

    // True when the category name looks like adult content
    public static boolean isAdultContent(HomeActivity homeActivity, String name) {
        // Matches case-insensitively on "adult" (which also covers "adults"), "xxx", "18+" or
        // "porn" anywhere in the name. For example "XXX Movies" and "Adults Only" give true and
        // "Sports HD" gives false. A null name throws inside the try and yields false.
        try {
            String lowerCase = name.toLowerCase();
            boolean isAdult = true;
            if (lowerCase.contains("adults")) {
                return true;
            }
            if (!name.toLowerCase().contains("adult") && !name.toLowerCase().contains("xxx") && !name.toLowerCase().contains("18+")) {
                if (!name.toLowerCase().contains("porn")) {
                    isAdult = false;
                }
                return isAdult;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Second step of the mobile live flow. It POSTs to the main API path, and the request type and
     * listener handle the stream list. The type is passed to HomeResponseListener.
     */
    public static void loadLiveStreams(HomeActivity activity, String type) {
        // A new queue is created per call, so requests made by different methods do not share a
        // queue.
        RequestQueue queue = Volley.newRequestQueue(activity);
        Request request = new HomeRequest(activity, Request.Method.POST,
                AppConfig.serverUrl + AppConfig.apiPath,
                new HomeResponseListener(activity, type),
                new HomeStreamsErrorListener(activity));
        // 10 s timeout, one retry, backoff multiplier 1.0, so the retry also waits 10 s; caching
        // is off so every call hits the server.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Second step of the series flow; uses seriesApiPath and the HomeSeriesRequest type rather
     * than the main API path.
     */
    public static void loadSeriesStreams(HomeActivity activity) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        Request request = new HomeSeriesRequest(activity, Request.Method.POST,
                AppConfig.serverUrl + AppConfig.seriesApiPath,
                new SeriesStreamsListener(activity),
                new HomeSeriesErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Second step of the movies flow, started from loadVodCategories once requestParams holds the
     * get_vod_streams action.
     */
    public static void loadVodStreams(HomeActivity activity) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        Request request = new HomeRequest(activity, Request.Method.POST,
                AppConfig.serverUrl + AppConfig.apiPath,
                new VodStreamsListener(activity),
                new HomeStreamsErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Last step of the TV/tablet live flow, started from CategorySaveTask.onPostExecute with
     * action get_live_streams.
     */
    public static void loadLiveChannels(HomeActivity activity) {
        RequestQueue queue = Volley.newRequestQueue(activity);
        Request request = new HomeRequest(activity, Request.Method.POST,
                AppConfig.serverUrl + AppConfig.apiPath,
                new LiveStreamsSuccessListener(activity),
                new HomeLiveChannelsErrorListener(activity));
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Plain GET of a JSON object from the given URL; HomeLocationListener handles the result and
     * HomeVolleyErrorListener handles failures.
     */
    public static void fetchLocation(HomeActivity activity, String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new HomeLocationListener(activity), new HomeVolleyErrorListener(activity));
        Volley.newRequestQueue(activity).add(request);
    }

    /**
     * Builds a current-weather query from AppConfig latitude and longitude and runs it in
     * WeatherTask, which reports back through onWeatherResult on this activity.
     */
    public void fetchWeather() {
        try {
            String latitude = AppConfig.latitude;
            String longitude = AppConfig.longitude;
            String url = "http://api.openweathermap.org/data/2.5/weather?lat=" + latitude + "&lon=" + longitude
                    + "&APPID=YOUR_OPENWEATHERMAP_API_KEY";
            WeatherTask weatherTask = new WeatherTask();
            Log.d("AppLog", "set listener called weather task");
            // The listener must be set before execute, because the task reports its result through
            // this field.
            weatherTask.listener = this;
            weatherTask.execute(new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("AppLog", "Exception in display weather in else");
        }
    }

    /**
     * Expects "name", "main.temp_max", "main.temp_min" and "weather[0].main". The temperatures are
     * shown as the raw strings. A missing key throws partway through, so any fields already set
     * stay updated and the rest keep their old text.
     */
    @Override
    public void onWeatherResult(JSONObject weather) {
        try {
            cityText.setText(weather.getString("name"));
            maxTempText.setText(weather.getJSONObject("main").getString("temp_max"));
            minTempText.setText(weather.getJSONObject("main").getString("temp_min"));
            weatherConditionText.setText(weather.getJSONArray("weather").getJSONObject(0).getString("main"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request VOD categories from server
     */
    public final void loadVodCategories() {
        // First step of the movies flow. It POSTs with the get_vod_categories params set by
        // openMovies, appends each category that is not blocked for the current profile to
        // CachedData.vodItems, and then requests the streams.
        RequestQueue queue = Volley.newRequestQueue(this);
        Request request = new StringRequest(Request.Method.POST,
                AppConfig.serverUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            // Blocked entries are stored as profileKey plus category name. For
                            // example, profile "p1" blocking "Drama" stores "p1Drama", and only
                            // that profile skips the category.
                            Vector blockedCategories = new BlockedItemsStore(HomeActivity.this).getBlocked("movieptable");
                            JSONArray ja = new JSONArray(response);
                            for (int i = 0; i < ja.length(); i++) {
                                VodItem vodItem = VodItem.fromJson(ja.getJSONObject(i));
                                if (!blockedCategories.contains(AppConfig.profileKey + vodItem.name)) {
                                    // Appends to the shared list without clearing it first, so the
                                    // list starts empty only because onCreate cleared the caches.
                                    CachedData.vodItems.add(vodItem);
                                }
                            }
                            // The map is replaced before loadVodStreams queues its request,
                            // because that request reads requestParams when its body is built.
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_vod_streams");
                            loadVodStreams(HomeActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the indicator is hidden and the chain stops; the stream
                        // request is never sent.
                        hideConnecting();
                        LogHelper.logError(error, new StringBuilder().append("Volley error : "), "mylog");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            // Copies the shared map at send time; returning null makes Volley send the POST
            // without form fields.
            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Request live categories from server
     *
     * @param type category type passed on to the stream request
     */
    public final void loadLiveCategories(final String type) {
        // Mobile live flow, first step. Categories are kept only if they are neither adult by name
        // nor blocked for the profile (table "catptable"). The given type is then passed on to
        // loadLiveStreams.
        RequestQueue queue = Volley.newRequestQueue(this);
        Request request = new StringRequest(Request.Method.POST,
                AppConfig.serverUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            Vector blocked = new BlockedItemsStore(HomeActivity.this).getBlocked("catptable");
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                LiveCategory category = LiveCategory.fromJson(array.getJSONObject(i));
                                // Both filters must pass; an adult-looking name is dropped even if
                                // no block entry exists for it.
                                if (!isAdultContent(HomeActivity.this, category.categoryName)
                                        && !blocked.contains(AppConfig.profileKey + category.categoryName)) {
                                    CachedData.liveCategories.add(category);
                                }
                            }
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            // Switches the shared params to the stream action; the category action
                            // set by openMobileLiveSection has already been sent by this point.
                            requestParams.put("action", "get_live_streams");
                            loadLiveStreams(HomeActivity.this, type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideConnecting();
                        LogHelper.logError(error, new StringBuilder().append("Volley error : "), "mylog");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Request SERIES categories from server
     */
    public final void loadSeriesCategories() {
        // Series flow, first step. It posts to the series API path, keeps the categories not
        // blocked in "seriesptable" for the profile, and then asks for the series list with action
        // get_series.
        RequestQueue queue = Volley.newRequestQueue(this);
        Request request = new StringRequest(Request.Method.POST,
                AppConfig.serverUrl + AppConfig.seriesApiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            Vector blockedCategories = new BlockedItemsStore(HomeActivity.this).getBlocked("seriesptable");
                            JSONArray ja = new JSONArray(response);
                            for (int i = 0; i < ja.length(); i++) {
                                SeriesItem seriesItem = SeriesItem.fromJson(ja.getJSONObject(i));
                                if (!blockedCategories.contains(AppConfig.profileKey + seriesItem.name)) {
                                    CachedData.seriesItems.add(seriesItem);
                                }
                            }
                            requestParams = new HashMap<>();
                            requestParams.clear();
                            requestParams.put("username", AppConfig.username);
                            requestParams.put("password", AppConfig.password);
                            requestParams.put("action", "get_series");
                            loadSeriesStreams(HomeActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideConnecting();
                        LogHelper.logError(error, new StringBuilder().append("Volley error : "), "mylog");
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    /**
     * Launches the installed app whose package starts with the given prefix,
     * otherwise downloads it from the given url.
     */
    public void openOrDownloadApp(String packagePrefix, String url) {
        // Scans launcher activities in the order the package manager returns them and takes the
        // first whose package name starts with the prefix, so the prefix may match several
        // installed variants.
        ResolveInfo detectedApp = null;
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = getPackageManager().queryIntentActivities(intent, 0);
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo appInfo = apps.get(i);
            if (appInfo.activityInfo.packageName.startsWith(packagePrefix)) {
                detectedApp = appInfo;
                break;
            }
        }

        if (detectedApp != null) {
            // Request code 0 is not handled in onActivityResult, so returning from the launched
            // app does nothing here.
            startActivityForResult(getPackageManager().getLaunchIntentForPackage(detectedApp.activityInfo.packageName), 0);
        } else {
            try {
                // Without the permission, the URL is stored and the request uses code 4123.
                // onRequestPermissionsResult then starts the same download if the user grants it.
                if (hasStoragePermission()) {
                    downloadTask = new ApkDownloadTask(this);
                    downloadTask.execute(url);
                } else {
                    // remembered so the download can start once the permission is granted
                    apkUrl = url;
                    String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Below API 23 the permission is granted at install, so hasStoragePermission
                    // is already true there and this branch is not reached.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(perms, 4123);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * TV/tablet live flow, first step. The raw category JSON is handed to CategorySaveTask, which
     * filters it, stores it off the main thread and then chains the channel request.
     */
    public final void fetchLiveCategories() {
        RequestQueue queue = Volley.newRequestQueue(this);
        Request request = new StringRequest(Request.Method.POST,
                AppConfig.serverUrl + AppConfig.apiPath,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object o) {
                        String response = (String) o;
                        try {
                            new CategorySaveTask().execute(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the indicator is hidden on failure; the user stays on the home
                        // screen without a message.
                        hideConnecting();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            public Map<String, String> getParams() {
                if (requestParams == null) {
                    return null;
                }
                HashMap<String, String> params = new HashMap<>();
                for (String key : requestParams.keySet()) {
                    params.put(key, requestParams.get(key));
                }
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        request.setShouldCache(false);
        queue.add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 7777 is the settings screen started from the settings tile; on return the background is
        // reloaded because the settings may have changed the stored drawable name.
        switch (requestCode) {
            case 7777: {
                try {
                    String backgroundName = getSharedPreferences("backgroundPref", MODE_PRIVATE).getString("backgroundis", "back111");
                    setBackgroundImage(getResources().getIdentifier(backgroundName, "drawable", getPackageName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case REQ_UNKNOWN_SOURCES: {
                Log.d("HomeActivity", "onActivityResult: called ");
                // After the user returns from the unknown-sources settings, the install is retried
                // only if the permission is now on; otherwise nothing happens until the next
                // download.
                if (getPackageManager().canRequestPackageInstalls()) installApk();
                break;
            }
        }

        try {
            if (requestCode != 111 && SessionState.current != null) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView; requesting window features after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("HomeActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);
        uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
        getSharedPreferences("MainScreenPreferences", MODE_PRIVATE).getString("stbmainscreen", "stbmainscreengrid");

        int layout;
        // A TV device gets the TV layout even when the tablet resource flag is also true;
        // otherwise tablets get the tablet layout and everything else gets the phone layout.
        if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
            layout = R.layout.activity_newhome_androidtv;
        } else if (isTablet) {
            layout = R.layout.activity_newhome;
        } else {
            layout = R.layout.activity_mobile_newhome;
        }

        setContentView(layout);

        // Resets the active server to the configured one each time the home screen is created.
        AppConfig.activeServerUrl = AppConfig.serverUrl;

        try {
            // These static caches outlive the activity. Clearing them here makes every section
            // fetch fresh data on its first open after the home screen is recreated.
            LiveCategory.cache.clear();
            EpgHolder.cache.clear();
            VodItem.cache.clear();
            CategoryCache.cache.clear();
            EpgCache.cache.clear();
            SeriesItem.cache.clear();
            CachedData.clearAll();
            CachedData.channelsCache.clear();
            CachedData.channelDetailsCache.clear();
            ChannelRecord.channelCache.clear();
            SeriesCategory.cache.clear();
            CachedData.seriesCache.clear();
            CachedData.seriesDetailsCache.clear();
            ChannelRecord.seriesCache.clear();
            ChannelCache.cache.clear();
            CachedData.epgCache.clear();
            CachedData.epgDetailsCache.clear();
            ChannelRecord.epgCache.clear();
            EpgItem.cache.clear();
            CategoryItem.cache.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvLayout = findViewById(R.id.tv_layout);
        moviesLayout = findViewById(R.id.movies_layout);
        seriesLayout = findViewById(R.id.series_layout);
        appsLayout = findViewById(R.id.apps_layout);
        settingsLayout = findViewById(R.id.settings_layout);
        // Every tile goes to onClick, which tells them apart by view id.
        tvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        appsLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);

        try {
            // Wraps D-pad focus so that left from TV lands on Apps and right from Apps lands on
            // TV; the catch covers layouts where a view is missing.
            tvLayout.setNextFocusLeftId(R.id.apps_layout);
            appsLayout.setNextFocusRightId(R.id.tv_layout);
        } catch (Exception e) {
            e.printStackTrace();
        }
        weatherIcon = findViewById(R.id.weather_icon2);
        cityText = findViewById(R.id.city2);
        maxTempText = findViewById(R.id.max_weather_temp2);
        minTempText = findViewById(R.id.min_weather_temp2);
        weatherConditionText = findViewById(R.id.weather_con2);
        timeText = findViewById(R.id.showtime);
        dateText = findViewById(R.id.showdate);
        Calendar c = Calendar.getInstance();
        SimpleDateFormat clockTimeFormat = new SimpleDateFormat("hh:mm a");
        SimpleDateFormat clockDateFormat = new SimpleDateFormat("dd/MM/yyyy");

        // The first clock text is set here, so clockRunnable's first tick can wait the full 20 s.
        timeText.setText(clockTimeFormat.format(c.getTime()));
        dateText.setText(clockDateFormat.format(c.getTime()));
        new Handler().postDelayed(clockRunnable, 20000);
        connectingMessage = findViewById(R.id.connecting_msg);
        pinText = findViewById(R.id.pin_tv);
        macIdText = findViewById(R.id.mac_id);
        connectionIcon = findViewById(R.id.connection_icon);
        String networkType = NetworkTypeHelper.getNetworkType(this);

        // Same icon mapping as networkReceiver, applied once before the first broadcast arrives.
        if (networkType.equalsIgnoreCase("wifi"))
            connectionIcon.setImageResource(R.drawable.wifi_net);
        else if (networkType.equalsIgnoreCase("eth"))
            connectionIcon.setImageResource(R.drawable.ethernet_net);
        else
            connectionIcon.setImageResource(R.drawable.nonetwork);

        /*
         * intent filters to listen for changes in Wifi network or state
         */
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi state, Wi-Fi network and general connectivity changes all refresh the icon; the
        // receiver is unregistered in onDestroy.
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH : mm");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd - MM - yyyy");
            timeString = timeFormat.format(calendar.getTime());
            dateString = dateFormat.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The speed-test tile stays hidden for its first second on screen and is then shown by the
        // delayed runnable.
        LinearLayout speedTestLayout = findViewById(R.id.speedtest_llayout);
        speedTestLayout.setOnClickListener(this);
        speedTestLayout.setVisibility(View.GONE);

        int timeMilliseconds = 1000; //Milliseconds

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speedTestLayout.setVisibility(View.VISIBLE);
            }
        }, timeMilliseconds);

        try {
            topLayout = findViewById(R.id.top_relative_layout);
            // getIdentifier returns 0 when no drawable has the stored name; the default "back111"
            // is used when nothing has been saved.
            String backgroundName = getSharedPreferences("backgroundPref", MODE_PRIVATE).getString("backgroundis", "back111");
            setBackgroundImage(getResources().getIdentifier(backgroundName, "drawable", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Must come before the deviceInfo string and the delayed connection check, both of
            // which read AppConfig.appVersion.
            AppConfig.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // Tablets also hide the action bar and system bars and re-hide them through the visibility
        // listener; other devices only go fullscreen and keep the screen on.
        if (isTablet) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);
            ActionBar actionBar = getActionBar();
            if (actionBar != null)
                actionBar.hide();
            hideSystemUi(this);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // HomeLoadTask runs four seconds after creation on the main thread.
        new Handler().postDelayed(new HomeLoadTask(HomeActivity.this), 4000);

        // first start: write the default preferences once
        if (!getSharedPreferences("home_prefs_3094", MODE_PRIVATE).getString("home_pref_2024", "").equals("good")) {
            PreferencesHelper.putString(this, "setautobootoption", MODE_PRIVATE, "currentbootornot", "setno");
            PreferencesHelper.putString(this, "sortContentPreferences", MODE_PRIVATE, "contenttype", "loadallinone");
            PreferencesHelper.putString(this, "LiveScreenPreferences", MODE_PRIVATE, "Livemainscreen", "Livescreennormal");

            String portalPassword = "3366";
            String stbModel = "mag250";
            String stbHw = "hw17";
            String tvStyle = "tvsmartstyle";
            String vodStyle = "gridstyle";

            PreferencesHelper.putString(this, "Preferences", MODE_PRIVATE, "stbmodelis", stbModel);
            PreferencesHelper.putString(this, "StbHwPreferences", MODE_PRIVATE, "stbhwis", stbHw);
            PreferencesHelper.putString(this, "livetvPreferences", MODE_PRIVATE, "tvlivestyle", tvStyle);
            PreferencesHelper.putString(this, "vodPreferences", MODE_PRIVATE, "vodstyle", vodStyle);

            String livePlayer = "liveexoplayer1";
            String vodPlayer = "vodexoplayer";

            PreferencesHelper.putString(this, "liveplayerPreferences1", MODE_PRIVATE, "liveappplayer1", livePlayer);
            PreferencesHelper.putString(this, "playerPreferences", MODE_PRIVATE, "appplayer", vodPlayer);
            // Written before "portalpass" is read back further down, so on first run
            // AppConfig.portalPassword gets this default value.
            PreferencesHelper.putString(this, "Preferences", MODE_PRIVATE, "portalpass", portalPassword);
            PreferencesHelper.putString(this, "home_prefs_3094", MODE_PRIVATE, "home_pref_2024", "good");
            PreferencesHelper.putString(this, "MainScreenPreferences", MODE_PRIVATE, "stbmainscreen", "stbmainscreengrid");
        }

        AppConfig.selectedPosition = -1;

        destroyed = false;

        WindowManager windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // Static screen size in pixels from the default display; recomputed on every onCreate.
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        screenWidth = windowManager.getDefaultDisplay().getWidth();

        try {
            // Both branches take the first address whatever the count. An empty array throws and
            // is caught, leaving macId as "" on screen and in the device info.
            String[] macIds = MacAddressHelper.getMacAddresses(HomeActivity.this);
            if (macIds.length > 1) {
                macId = macIds[0];
            } else
                macId = macIds[0];
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo = AppConfig.appVersion + "_" + Build.VERSION.SDK_INT + "_king_" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        macIdText.setText(macId);

        String login;
        SharedPreferences loginPrefs;
        SharedPreferences mainAppPref = getSharedPreferences("mainAppPref", MODE_PRIVATE);
        // "PIN_TYPE" shows the stored PIN and any other value shows the stored username; the
        // stored value "no" means none, so the field is left blank.
        String preferenceType = mainAppPref.getString("isUsernameOrPin", "PIN_TYPE");
        if (preferenceType.equals("PIN_TYPE")) {
            loginPrefs = getSharedPreferences("loginprefs", MODE_PRIVATE);
            login = loginPrefs.getString("loginviapin", "no");
            if ((login.equals("no"))) {
                pinText.setText("");
            } else {
                pinText.setText(login);
            }
        } else {
            loginPrefs = getSharedPreferences("loginprefs", MODE_PRIVATE);
            login = loginPrefs.getString("usernameauth", "no");
            if ((login.equals("no"))) {
                pinText.setText("");
            } else {
                pinText.setText(login);
            }
        }

        SharedPreferences preferences = getSharedPreferences("Preferences", MODE_PRIVATE);
        AppConfig.portalPassword = preferences.getString("portalpass", "3366");

        // Starts the connection poll. Its requests use macId, deviceInfo and the time strings, so
        // it is posted after all of them are set.
        new Handler().postDelayed(connectionCheckRunnable, CONNECT_CHECK_DELAY);

        // Process-wide singletons are created only once; later activity instances reuse them.
        if (DatabaseManager.instance == null) {
            DatabaseManager.instance = new DatabaseManager(HomeActivity.this);
        }

        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(this);
        }

        this.liveTvDatabase = new LiveTvDatabase(this);
        this.channelDatabase = new ChannelDatabase(this);

        // When either the status bar or the navigation bar comes back, it is hidden again two
        // seconds later, but only on tablets.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 || (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isTablet)
                                        hideSystemUi(HomeActivity.this);
                                }
                            }, 2000);
                        }
                    }
                });
    }

    /**
     * Hides both the navigation and status bars plus any platform action bar; the flags are
     * applied both before and after hiding the action bar.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);

        final ActionBar actionBar = activity.getActionBar();
        if (actionBar != null)
            actionBar.hide();
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * True only when the UI mode is television and the density is exactly DENSITY_TV (213) or
     * DENSITY_XHIGH (320). For example, a television-mode device at 480 dpi returns false and gets
     * the tablet or phone screens.
     */
    public static boolean isTvDevice(UiModeManager uiModeManager, int densityDPI) {
        try {
            return (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDPI == DisplayMetrics.DENSITY_TV) ||
                    (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION && densityDPI == DisplayMetrics.DENSITY_XHIGH);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hides the progress bar.
     */
    public void hideConnecting() {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "catchup" always goes to the catch-up screen. On TV, a classic or unset Livemainscreen opens
     * the classic player screens and any other value opens the normal ones. Phones always get the
     * mobile player. Tablets follow the TV rule.
     */
    public final void openLiveCatalog(String type) {
        try {
            if (type.equals("catchup")) {
                startActivity(new Intent(this, CatchUpTvActivity.class));
                return;
            }
            if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
                if (getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic")
                        .equals("Livescreenclassic")) {
                    openTvBoxClassicPlayer();
                    return;
                }
            } else {
                if (!isTablet) {
                    // On phones the stored screen style is read but does not change the outcome.
                    getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic")
                            .equals("Livescreenclassic");
                    openMobileLivePlayer();
                    return;
                }
                if (getSharedPreferences("LiveScreenPreferences", MODE_PRIVATE).getString("Livemainscreen", "Livescreenclassic")
                        .equals("Livescreenclassic")) {
                    openTvBoxClassicPlayer();
                    return;
                }
            }
            // Reached by TV or tablet when the style is not classic, for example
            // "Livescreennormal", which is what first-run setup writes.
            openTvBoxLivePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check the storage permissions
     *
     * @return true when every needed permission is granted
     */
    public final boolean hasStoragePermission() {
        // Lists only the storage write permission; the loop returns false on the first one not
        // granted.
        final String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (int i = 0; i < perms.length; i++) {
            if (checkCallingOrSelfPermission(perms[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Installs the APK from appDownloadDir. On API 26+ it first makes sure the app may request
     * installs; otherwise it opens that settings page and onActivityResult retries.
     */
    public final void installApk() {
        try {
            Log.d("HomeActivity", "installApkProgramatically: " + appDownloadDir);
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    .setData(Uri.parse(String.format("package:%s", getPackageName())));

            Intent installIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("HomeActivity", "installApkProgramatically: called0");
                if (!getPackageManager().canRequestPackageInstalls()) {
                    Log.d("HomeActivity", "installApkProgramatically: called1");
                    // Returns early, and the install resumes only through the REQ_UNKNOWN_SOURCES
                    // branch of onActivityResult.
                    startActivityForResult(intent, REQ_UNKNOWN_SOURCES);
                    return;
                }
                Log.d("HomeActivity", "installApkProgramatically: called2");
                // The FileProvider authority is the package name plus ".provider"; it must match
                // the provider declared for this app, or getUriForFile throws and only a log line
                // results.
                final Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, HomeActivity.this.getPackageName() + ".provider", new File(appDownloadDir + "app.apk"));

                installIntent = new Intent(Intent.ACTION_VIEW, apkUri);
                // Marks the installer launch as coming from this app, and read permission lets the
                // installer open the content URI.
                installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent nIntent = new Intent(Intent.ACTION_VIEW);
                // API 24 and 25 use a fixed authority string; it must still match the declared
                // provider for the URI to resolve.
                Uri apkUri = FileProvider.getUriForFile(HomeActivity.this, "com.daldelor.shvilla.provider", new File(appDownloadDir + "app.apk"));
                nIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                nIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                nIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(nIntent, 0);
                return;
            } else {
                // Before API 24 a plain file URI is passed to the installer.
                Uri newApkUri = Uri.fromFile(new File(appDownloadDir, "app.apk"));
                installIntent = new Intent(Intent.ACTION_VIEW);
                installIntent.setDataAndType(newApkUri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityForResult(installIntent, 0);
        } catch (Exception e) {
            Log.i("HomeActivity", "" + e.getMessage());
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service or its
     * network list is unavailable.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
            if (networks != null)
                for (int i = 0; i < networks.length; i++)
                    if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * TV and tablet entry to live TV. It opens straight away when categories are stored and
     * runtime loading is off, or when the in-memory category cache has entries. Otherwise it
     * starts the category fetch chain.
     */
    public void openLiveSection() {
        try {
            if (liveTvDatabase != null) {
                String contentType = this.getSharedPreferences("sortContentPreferences", MODE_PRIVATE).getString("contenttype", "loadallinone");
                // Evaluated as (stored && not runtime) || cache. For example, with
                // "loadonruntime", stored categories and an empty cache, the categories are
                // fetched again.
                if (!liveTvDatabase.getStoredCategories(AppConfig.profileKey).isEmpty() && !contentType.equals("loadonruntime")
                        || !CategoryItem.cache.isEmpty()) {
                    openLiveCatalog("live");
                } else {
                    showConnecting();
                    setConnectingText(getResources().getString(R.string.loading_live_tv_categories));
                    // The action must be in the map before fetchLiveCategories queues its request,
                    // which reads this map when its body is built.
                    requestParams = new HashMap<>();
                    requestParams.clear();
                    requestParams.put("username", AppConfig.username);
                    requestParams.put("password", AppConfig.password);
                    requestParams.put("action", "get_live_categories");
                    fetchLiveCategories();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Phone entry to live TV; opens at once when LiveCategory.cache holds entries, otherwise
     * starts the mobile category chain with the same type.
     */
    public void openMobileLiveSection(String type) {
        try {
            if (!LiveCategory.cache.isEmpty()) {
                openLiveCatalog(type);
            } else {
                showConnecting();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_categories");
                loadLiveCategories(type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the movies screen when VodItem.cache has entries. TV and tablet use MoviesOneActivity
     * and phones use MoviesMobileActivity; an empty cache starts the category fetch instead.
     */
    public void openMovies() {
        try {
            if (!VodItem.cache.isEmpty()) {
                UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                } else if (!isTablet) {
                    startActivity(new Intent(HomeActivity.this, MoviesMobileActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, MoviesOneActivity.class));
                }
            } else {
                showConnecting();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_vod_categories");
                loadVodCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as openMovies for series, based on SeriesItem.cache and the series screens.
     */
    public void openSeriesSection() {
        try {
            if (!SeriesItem.cache.isEmpty()) {
                UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
                if (isTvDevice(uiModeManager, displayMetrics.densityDpi)) {
                    startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                } else if (!isTablet) {
                    startActivity(new Intent(HomeActivity.this, TvSeriesMobileActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, TvSeriesOneActivity.class));
                }
            } else {
                showConnecting();
                requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_series_categories");
                loadSeriesCategories();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POSTs the device fields that connectionCheckRunnable put in requestParams to a URL built
     * from two decrypted parts; successes are ignored and errors are logged.
     */
    public final void sendDeviceInfo() {
        try {
            RequestQueue queue = Volley.newRequestQueue(this);
            String baseUrl = WeatherTask.decrypt("rt_XAjcYz0O3ZR0WMMzd7JkHH7mFNVtT0yb9b8qDOkI=", "connecting_indic".getBytes()) + WeatherTask.decrypt("k_1nnPx1JBNMRIhiXZheHNRKVHXT20mlG5yRB6yZ3AU=", "umanhasdayofweek".getBytes());

            Response.Listener success = new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                }
            };

            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LogHelper.logError(volleyError, new StringBuilder().append("Volley error : "), "mylog");
                }
            };

            queue.add(new StringRequest(Request.Method.POST, baseUrl, success, error) {
                @Override
                public Map<String, String> getParams() {
                    // Reads the shared map when the body is built, so the fields sent are whatever
                    // requestParams holds at that moment.
                    if (requestParams == null) {
                        return null;
                    }
                    HashMap<String, String> params = new HashMap<>();
                    for (String key : requestParams.keySet()) {
                        params.put(key, requestParams.get(key));
                    }
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBackgroundImage(int resourceId) {
        try {
            // Skips the memory cache but keeps disk caching, so each reload decodes the drawable
            // again without holding it in memory.
            Glide.with(this).load(resourceId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    topLayout.setBackground(resource);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    // On a failed load, and while a load is in progress, the top layout shows the
                    // settings background colour.
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    topLayout.setBackgroundColor(ContextCompat.getColor(HomeActivity.this, R.color.colorSettingBackground));
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        } catch (Exception e) {
            // Also falls back to the colour if Glide itself throws; the nested catch covers
            // topLayout being null.
            try {
                topLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorSettingBackground));
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Show progress bar
     */
    public void showConnecting() {
        try {
            findViewById(R.id.connecting_indicator).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For username logins the Exo choice opens the M3U Exo screen. Otherwise "liveandroidplayer1"
     * opens the Ijk screen, "liveexoplayer1" the Exo screen, and any other value, including VLC,
     * the VLC screen.
     */
    public final void openMobileLivePlayer() {
        try {
            String player = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE)
                    .getString("liveappplayer1", "liveexoplayer1");
            if (isUsernameLogin() && player.equalsIgnoreCase("liveexoplayer1")) {
                startActivity(new Intent(this, XExoPlayerM3UActivity.class));
                return;
            }
            startActivity(player.equalsIgnoreCase("liveandroidplayer1")
                    ? new Intent(this, IjkMobileTvSectionActivity.class)
                    : player.equalsIgnoreCase("liveexoplayer1") ? new Intent(this, ExoMobileChannelsActivity.class)
                    : new Intent(this, VlcMobileLivePlayerActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For username logins every choice except VLC opens an M3U screen: Ijk for
     * "liveandroidplayer1" and Exo for the rest. PIN logins, and username logins with VLC, map
     * Ijk, Exo and anything else to the normal Ijk, Exo and VLC screens.
     */
    public final void openTvBoxLivePlayer() {
        try {
            String player = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE)
                    .getString("liveappplayer1", "liveexoplayer1");
            if (isUsernameLogin() && !player.equalsIgnoreCase("livevlcplayer1")) {
                startActivity(new Intent(this, player.equalsIgnoreCase("liveandroidplayer1")
                        ? M3uTvBoxIjkNormalTvPlayerActivity.class : M3uTvBoxExoNormalTvPlayerActivity.class));
                return;
            }
            startActivity(player.equalsIgnoreCase("liveandroidplayer1")
                    ? new Intent(this, TvBoxIjkNormalTvPlayerActivity.class)
                    : player.equalsIgnoreCase("liveexoplayer1") ? new Intent(this, TvBoxExoNormalTvPlayerActivity.class)
                    : new Intent(this, TvBoxVlcNormalTvPlayerActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The classic live screens (Livemainscreen "Livescreenclassic"), for the player chosen. */
    public final void openTvBoxClassicPlayer() {
        // Has no try/catch, so an exception reaches the caller; openLiveCatalog catches it.
        String player = getSharedPreferences("liveplayerPreferences1", MODE_PRIVATE)
                .getString("liveappplayer1", "liveexoplayer1");
        // Only the Exo choice checks the login type, picking the M3U Exo screen for username
        // logins; Ijk and VLC screens are the same for both login types.
        startActivity(player.equalsIgnoreCase("liveandroidplayer1")
                ? new Intent(this, TvBoxIjkTvPlayerActivity.class)
                : !player.equalsIgnoreCase("liveexoplayer1") ? new Intent(this, TvBoxVlcTvPlayerActivity.class)
                : new Intent(this, isUsernameLogin() ? M3uTvBoxExoTvPlayerActivity.class : TvBoxExoTvPlayerActivity.class));
    }

    /** True after a username and password login, whose live screens are the M3U ones. */
    public final boolean isUsernameLogin() {
        // Defaults to "PIN_TYPE", so with nothing stored the login counts as a PIN login.
        return getSharedPreferences("mainAppPref", MODE_PRIVATE).getString("isUsernameOrPin", "PIN_TYPE").equals("USERNAME_TYPE");
    }

    /**
     * Set connecting indicator text -- mobile
     *
     * @param message text to show
     */
    public final void setConnectingText(String message) {
        // Pads the text with spaces on both sides and adds "...." after it.
        try {
            if (connectingMessage != null)
                connectingMessage.setText("                   " + message + "...." + "              ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity creates its resources, so every string lookup
        // uses the locale chosen by LocaleContextWrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // A second press within 3 s finishes and then kills the process 1.5 s later. For example,
        // presses at 0 s and 2 s exit, while presses at 0 s and 4 s only show the toast twice.
        if (this.backPressedOnce) {
            finish();
            new Handler().postDelayed(this.exitRunnable, EXIT_DELAY);
        } else {
            Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            this.backPressedOnce = Boolean.TRUE;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = Boolean.FALSE;
                }
            }, EXIT_DELAY * 2);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the TV tile checks connectivity first; movies and series start their requests
            // without that check and rely on the error listeners.
            switch (v.getId()) {
                case R.id.tv_layout: {
                    try {
                        setConnectingText(getResources().getString(R.string.loading_please_wait));
                        Boolean isConnected = isNetworkConnected(this.getApplication());
                        if (isConnected) {
                            // TV devices and tablets take the stored-category path; phones take
                            // the in-memory mobile path.
                            if (isTvDevice((UiModeManager) getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi) || isTablet) {
                                openLiveSection();
                            } else {
                                openMobileLiveSection("live");
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.make_sure_you_are_connected_to_network), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.movies_layout: {
                    try {
                        setConnectingText(getResources().getString(R.string.loading_please_wait));
                        openMovies();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.series_layout: {
                    try {
                        setConnectingText(getResources().getString(R.string.loading_please_wait));
                        openSeriesSection();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.apps_layout: {
                    try {
                        Intent intent = new Intent(HomeActivity.this, AppListActivity.class);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.settings_layout: {
                    try {
                        setConnectingText(getResources().getString(R.string.loading_please_wait));
                        Intent intent = new Intent(HomeActivity.this, SettingActivity.class);
                        // Request code 7777 makes onActivityResult reload the background when
                        // settings closes.
                        startActivityForResult(intent, 7777);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case R.id.speedtest_llayout: {
                    try {
                        openOrDownloadApp("com.netflix.Speedtest", "https://downloads.example/apkfiles/FAST.apk");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Setting destroyed stops the clock and connection-poll runnables from rescheduling on
            // their next run.
            destroyed = true;
            if (networkReceiver != null)
                unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("HomeActivity", "onKeyDown: " + keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1192 only shows a toast when denied and the system would still show a rationale; a
        // grant does nothing here.
        if (requestCode == 1192 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 4123) {
            // Resumes the download for openOrDownloadApp using the URL it stored; a denial only
            // shows a toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(this);
                downloadTask.execute(apkUrl);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Code 1122 downloads AppConfig.updateApkUrl once granted.
        if (requestCode == 1122) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new ApkDownloadTask(this);
                downloadTask.execute(AppConfig.updateApkUrl);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("HomeActivity", "in onresume of home");
    }

    /**
     * Parses the channel JSON with ids counting up from 1, then stores each category's channels in
     * channelDatabase, reporting "(i/n)" progress, and finally opens the live catalog.
     */
    public class ChannelSaveTask extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... params) {
            try {
                String result = params[0];
                JSONArray ja;
                int id = 0;
                ja = new JSONArray(result);
                for (int i = 0, ni = ja.length(); i < ni; i++) {
                    ChannelEntry.fromJson(ja.getJSONObject(i), ++id);
                }

                if (channelCategories != null) {
                    for (int i = 0, ni = channelCategories.size(); i < ni; i++) {
                        int number = i + 1;
                        publishProgress(getResources().getString(R.string.saving_live_channels_of_cat) + number + "/" + ni + ")");
                        // Favourite and History are app-side lists and are never written from
                        // server data.
                        if (!channelCategories.get(i).name.equals("Favourite") && !channelCategories.get(i).name.equals("History")) {
                            // The key is profileKey, "_" and the title with spaces removed; for
                            // example profile "p1" and title "Sports HD" give "p1_SportsHD".
                            String categoryPrefKey = AppConfig.profileKey + "_" + (channelCategories.get(i).title).replace(" ", "").trim();
                            String prefSort = getSharedPreferences("SortManagementPref", MODE_PRIVATE).getString(categoryPrefKey, "");
                            // With no saved sort for the key, the category's rows are replaced
                            // entirely. With a saved sort, only channels whose names are not yet
                            // stored are appended, so the user's order is kept.
                            if (prefSort == null || prefSort.isEmpty()) {
                                channelDatabase.clearChannels(categoryPrefKey);
                                channelDatabase.saveChannels(channelCategories.get(i).channels, categoryPrefKey);
                            } else {
                                Log.d("HomeActivity", "sort applied in: " + prefSort + " " + channelCategories.get(i).name);
                                Vector<String> existingChannels = channelDatabase.getChannelNames(categoryPrefKey);

                                for (ChannelEntry channel : channelCategories.get(i).channels) {
                                    if (existingChannels.contains(channel.name)) {
                                        continue;
                                    }
                                    channelDatabase.saveChannel(channel, categoryPrefKey);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // Runs on the main thread after the saves finish, so the catalog opens with the
                // channels already stored.
                hideConnecting();
                openLiveCatalog("live");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(String... params) {
            setConnectingText(params[0]);
        }
    }

    /**
     * Rebuilds channelCategories from the server JSON, writes it to liveTvDatabase, and then
     * chains the live channel request.
     */
    public class CategorySaveTask extends AsyncTask<String, String, String> {
        @Override
        public String doInBackground(String... params) {
            int counter = 0;
            try {
                String result = params[0];
                JSONArray ja;
                // Cleared first so that repeated fetches do not duplicate entries in the shared
                // list.
                channelCategories.clear();

                // add default categories
                channelCategories.add(new CategoryItem("Favourite", "Favourite", "0", ++counter));
                // Favourite and History always take ids 1 and 2, and server categories continue
                // from 3.
                channelCategories.add(new CategoryItem("History", "History", "0", ++counter));

                // add live categories
                ja = new JSONArray(result);
                for (int i = 0, ni = ja.length(); i < ni; i++) {
                    int number = i + 1;
                    publishProgress(getResources().getString(R.string.saving_live_cat) + number + "/" + ni + ")");
                    // The counter advances before the adult check, so ids can have gaps. For
                    // example, with three server categories where the second is adult, the kept
                    // ones get ids 3 and 5.
                    CategoryItem catItem = CategoryItem.fromJson(ja.getJSONObject(i), ++counter);
                    if (!isAdultContent(HomeActivity.this, catItem.name)) {
                        channelCategories.add(catItem);
                    }
                }

                // With nothing stored for the profile, the category database file is deleted and
                // the full list saved. Otherwise only names not already stored are added, so
                // existing entries keep their data.
                if (liveTvDatabase != null && liveTvDatabase.getStoredCategories(AppConfig.profileKey).isEmpty()) {
                    try {
                        Context dbContext = liveTvDatabase.context;
                        if (dbContext != null) {
                            dbContext.deleteDatabase("LiveTvCatDB11");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    liveTvDatabase.saveCategories(channelCategories, AppConfig.profileKey);
                } else {
                    Vector<String> existingCats = liveTvDatabase.getStoredCategoryNames(AppConfig.profileKey);
                    if (existingCats != null) {
                        for (CategoryItem item : channelCategories) {
                            if (existingCats.contains(item.name))
                                continue;
                            liveTvDatabase.saveCategory(item, AppConfig.profileKey);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onProgressUpdate(String... params) {
            setConnectingText(params[0]);
        }

        @Override
        public void onPostExecute(String result) {
            try {
                // The stream action replaces the category action only after the category request
                // has completed.
                HomeActivity.this.requestParams = new HashMap<>();
                requestParams.clear();
                requestParams.put("username", AppConfig.username);
                requestParams.put("password", AppConfig.password);
                requestParams.put("action", "get_live_streams");
                setConnectingText(getResources().getString(R.string.loading_live_tv_channel));
                loadLiveChannels(HomeActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs HomeWorkRunner on the main thread from whatever thread executes this runnable.
     */
    public class UiThreadRunnable implements Runnable {

        @Override
        public void run() {
            try {
                runOnUiThread(
                        new HomeWorkRunner(HomeActivity.this)
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads an APK to app storage with a horizontal percentage dialog, then installs it unless
     * cancelled; a null or "shut" result shows a toast.
     */
    public class ApkDownloadTask extends AsyncTask<String, String, String> {
        public ProgressDialog progressDialog;
        public Context context;

        public ApkDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            } catch (Exception e) {
                Log.d("AppLog", "exception in oncancelled of asynk " + e.getLocalizedMessage());
            }
        }

        @Override
        public void onPreExecute() {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage(getResources().getString(R.string.downloading_application));
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            this.progressDialog.setMax(100);
            // The dialog cannot be dismissed by back or outside taps; only the Cancel button stops
            // the download.
            this.progressDialog.setCancelable(false);
            this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancels through the activity's downloadTask field, which openOrDownloadApp
                    // and the permission handler both set to the task they start.
                    downloadTask.cancel(true);
                }
            });

            try {
                this.progressDialog.show();
            } catch (Exception ignored) {
            }
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream input;
            FileOutputStream output;
            HttpURLConnection connection;
            try {
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                int fileLength = connection.getContentLength();

                // An unknown length (-1) returns "shut" before any file is written, because the
                // percentage needs the total size.
                if (fileLength == -1) {
                    return "shut";
                } else {
                    // Set on the activity before any bytes are written, since installApk reads it
                    // to find the file.
                    appDownloadDir = getFilesDir() + "/" + "download/";
                    String fileName = "app.apk";

                    Log.d("app Path", appDownloadDir);
                    File dir = new File(appDownloadDir);
                    dir.mkdirs();
                    File outputFile = new File(dir, fileName);

                    // Removes any previous app.apk so an older download cannot be mixed with the
                    // new bytes.
                    if (outputFile.exists()) {
                        outputFile.delete();
                    }
                    output = new FileOutputStream(outputFile);
                    input = connection.getInputStream();

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    while ((count = input.read(data)) != -1) {
                        if (isCancelled()) {
                            break;
                        } else {
                            total += count;
                            // The long product avoids int overflow on large files. For example,
                            // 512000 of 2048000 bytes gives 25.
                            publishProgress("" + (int) ((total * 100) / fileLength));
                            output.write(data, 0, count);
                        }
                    }
                    output.close();
                    input.close();

                    // A cancelled download keeps the partial file but skips the install.
                    if (!isCancelled()) {
                        installApk();
                    }
                    // The directory path is returned as the success value; any exception returns
                    // null, which onPostExecute treats as a failed download.
                    return appDownloadDir;
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the main thread with the percentage string published from doInBackground.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String response) {
            try {
                if (this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("AppLog", "Exception in on post execute . " + e.getLocalizedMessage());
            }
            // Covers the null from an exception, the literal "null", an empty string and "shut"
            // for an unknown length.
            if (response == null || response.equalsIgnoreCase("null") || response.isEmpty() || response.equals("shut")) {
                Toast.makeText(this.context, getResources().getString(R.string.sorry_app_cannot_download_at_moment), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
