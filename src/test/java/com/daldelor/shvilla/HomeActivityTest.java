/*
 * Presses each HomeActivity tile as a user would, after logging in through the splash screen
 * against the stub portal. Each test checks which screen class or intent action the tile starts,
 * what it stores in the databases and preferences, and what home shows. The route depends on the
 * device: phone by default, tablet with sw720dp, or TV with the television UI mode. It also
 * depends on the login type (PIN or username with password), the live screen and player
 * preferences, and the content loading preference. press and started only peek at the started
 * queue; open takes from it, and tests clear it between presses so each check sees just the newest
 * start.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.daldelor.shvilla.LiveTv.TvBoxExoNormalTvPlayerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.AppConfig;
import app.ui.HomeLocationListener;
import app.ui.MacAddressHelper;
import database.BlockedItemsStore;
import database.ChannelDatabase;
import database.DatabaseHelper;
import database.LiveTvDatabase;
import model.ChannelEntry;

/** The home screen: each tile as a user presses it, what it loads from the stub portal and which screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /** The blocked names' database is opened once a process: each test gets a fresh one. */
    @Before
    @After
    public void freshBlockedNames() {
        // Setting the static to null makes the next use open the database again. Because this also
        // runs after each test, one test's blocked names never reach another.
        DatabaseHelper.instance = null;
    }

    /** Logs in (PIN, or username with a password) and opens home as the splash screen does. */
    private static HomeActivity home(String user, String password) throws Exception {
        // A null password means a PIN login; "demo" with "demo123" logs in by username.
        SplashActivity splash = AppLogin.login(user, password);
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    private static void tv() {
        // Call this before home() so the activity is built in TV mode; the TV tests then expect
        // horizontal tiles and the TV box screens.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** Presses a tile: the screen (or action) it starts once the portal answers, or null. */
    private static String press(Activity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        return started(home);
    }

    private static String started(Activity from) throws Exception {
        // The result of waitFor is ignored. If nothing starts in time, peek returns null and press
        // reports null, which the offline case relies on.
        ScreenText.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).peekNextStartedActivity();
        // An intent with a component gives its simple class name, because the regex strips
        // everything up to the last dot ("x.y.Main" becomes "Main"). An intent without a component
        // gives its action instead, such as the unknown sources settings action.
        return next == null ? null : next.getComponent() == null ? next.getAction()
                : next.getComponent().getClassName().replaceFirst(".*\\.", "");
    }

    private static <T extends Activity> T open(Activity home, Class<T> screen) {
        // Takes the started intent off the queue and builds that screen from it.
        return Robolectric.buildActivity(screen, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static List<String> listed(Activity screen) {
        ListView list = screen.findViewById(R.id.category_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item's toString is the category name shown.
            names.add(list.getAdapter().getItem(i).toString());
        }
        return names;
    }

    private static void pref(Activity screen, String file, String key, String value) {
        // commit writes synchronously, so the value is in place before the next press reads it.
        screen.getSharedPreferences(file, 0).edit().putString(key, value).commit();
    }

    /** Presses Live TV with the live screen setting and each player chosen: the screens it opens. */
    private static String routes(Activity home, String screen, String... players) throws Exception {
        pref(home, "LiveScreenPreferences", "Livemainscreen", screen);
        StringBuilder opened = new StringBuilder();
        for (String player : players) {
            // The player value is built as "live" + name + "player1", so "exo" gives
            // "liveexoplayer1".
            pref(home, "liveplayerPreferences1", "liveappplayer1", "live" + player + "player1");
            opened.append(press(home, R.id.tv_layout)).append(' ');
            // Clearing after each press keeps the next press from peeking the previous screen.
            shadowOf(home).clearNextStartedActivities();
        }
        return opened.toString().trim();
    }

    @Test
    public void opensOnThePhoneLayoutWithClockIdsNetworkAndWallpaperAndWritesDefaultsOnce() throws Exception {
        HomeActivity home = home("123456", null);
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) home.findViewById(R.id.tiles_layout)).getOrientation());
        // The date shows as two digits, slash, two digits, slash, four digits.
        assertTrue(home.dateText.getText().toString().matches("\\d\\d/\\d\\d/\\d{4}"));
        // The time is blanked first to prove that clockRunnable itself writes it: two digits, a
        // colon, two digits, then a space and a suffix.
        home.timeText.setText("");
        home.clockRunnable.run();
        assertTrue(home.timeText.getText().toString().matches("\\d\\d:\\d\\d .+"));
        assertEquals(MacAddressHelper.getMacAddresses(home)[0], home.macIdText.getText().toString());
        assertEquals("123456", home.pinText.getText().toString());

        ConnectivityManager manager = home.getSystemService(ConnectivityManager.class);
        // Each row pairs a network type with the icon it should produce; -1 stands for no active
        // network at all.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, R.drawable.wifi_net}, {ConnectivityManager.TYPE_ETHERNET,
                R.drawable.ethernet_net}, {-1, R.drawable.nonetwork}};
        for (int[] c : cases) {
            shadowOf(manager).setActiveNetworkInfo(c[0] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, c[0], 0, true, NetworkInfo.State.CONNECTED));
            // The broadcast is delivered only once the main looper idles, and home's receiver then
            // updates the icon.
            home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(c[1], shadowOf(home.connectionIcon.getDrawable()).getCreatedFromResId());
        }

        // the wallpaper named in backgroundPref, read again when the settings screen (7777) returns
        assertTrue(ScreenText.waitFor(() -> home.topLayout.getBackground() instanceof BitmapDrawable));
        Drawable first = home.topLayout.getBackground();
        assertEquals("SettingActivity", press(home, R.id.settings_layout));
        pref(home, "backgroundPref", "backgroundis", "nosuchwallpaper");
        // Returning from settings with a wallpaper name that doesn't exist leaves a plain color
        // background.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(home.topLayout.getBackground() instanceof ColorDrawable);
        pref(home, "backgroundPref", "backgroundis", "back333");
        // Calling onActivityResult directly with the same code loads back333. The wait demands a
        // bitmap other than the first, so a reload must have happened.
        home.onActivityResult(7777, Activity.RESULT_OK, null);
        assertTrue(ScreenText.waitFor(() -> home.topLayout.getBackground() instanceof BitmapDrawable && home.topLayout.getBackground() != first));

        // The first run writes the live screen default.
        assertEquals("Livescreennormal", home.getSharedPreferences("LiveScreenPreferences", 0).getString("Livemainscreen", ""));
        pref(home, "liveplayerPreferences1", "liveappplayer1", "livevlcplayer1");
        // A second home leaves the existing vlc choice alone, so defaults are written only where
        // nothing is set yet.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("livevlcplayer1", home.getSharedPreferences("liveplayerPreferences1", 0).getString("liveappplayer1", ""));
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void tvLiveSavesCategoriesAndChannelsThenOpensTheStoredOnesOrReloadsAtRuntime() throws Exception {
        tv();
        HomeActivity home = home("123456", null);
        // On TV the first press loads from the portal, saves categories and channels, and then
        // opens the normal exo TV box player.
        assertEquals("TvBoxExoNormalTvPlayerActivity", press(home, R.id.tv_layout));
        shadowOf(home).clearNextStartedActivities();
        // The stored names start with Favourite and History, followed by the portal's categories.
        assertEquals(Arrays.asList("Favourite", "History", "News", "Sports"), new LiveTvDatabase(home).getStoredCategoryNames(""));
        ChannelDatabase channels = new ChannelDatabase(home);
        // Channel tables are keyed by "_" plus the category name. The adult category stores no
        // channels.
        assertEquals(Arrays.asList("World News", "City News"), channels.getChannelNames("_News"));
        assertEquals(Arrays.asList("Sport One", "Sport Two"), channels.getChannelNames("_Sports"));
        assertTrue(channels.getChannelNames("_AdultNight").isEmpty());

        // stored: the next press opens at once, on what was saved
        channels.clearChannels("_Sports");
        // Sports was emptied just before, and it stays empty after this press, which shows the
        // stored path opens without loading again.
        home.tvLayout.performClick();
        assertEquals("TvBoxExoNormalTvPlayerActivity", started(home));
        shadowOf(home).clearNextStartedActivities();
        assertTrue(channels.getChannelNames("_Sports").isEmpty());

        // at runtime: loads again; a category the user arranged keeps its order, the missing channels go after it
        pref(home, "sortContentPreferences", "contenttype", "loadonruntime");
        // A "yes" under "_News" marks News as arranged by the user.
        pref(home, "SortManagementPref", "_News", "yes");
        ChannelEntry city = channels.getChannels("_News").get(1);
        channels.clearChannels("_News");
        // Only City News is left in News, as if the user had placed it first.
        channels.saveChannel(city, "_News");
        home.tvLayout.performClick();
        // In runtime mode nothing starts at once, and the connecting indicator shows while the
        // portal answers.
        assertTrue(shadowOf(home).peekNextStartedActivity() == null && home.findViewById(R.id.connecting_indicator).isShown());
        assertEquals("TvBoxExoNormalTvPlayerActivity", started(home));
        assertFalse(home.findViewById(R.id.connecting_indicator).isShown());
        assertEquals(Arrays.asList("Sport One", "Sport Two"), channels.getChannelNames("_Sports"));
        TvBoxExoNormalTvPlayerActivity screen = open(home, TvBoxExoNormalTvPlayerActivity.class);
        assertEquals(Arrays.asList("Favourite", "History", "News", "Sports"), listed(screen));
        // After the reload, City News keeps first place and World News, which was missing, goes
        // after it.
        assertEquals(Arrays.asList("City News", "World News"), channels.getChannelNames("_News"));
        // The first entry in the player's channels field is City News.
        assertEquals("City News", screen.channels.get(0).name);
    }

    @Test
    public void usernameLoginShowsTheUsernameAndOpensTheM3uScreensOnPhoneAndTablet() throws Exception {
        HomeActivity phone = home("demo", "demo123");
        assertEquals("demo", phone.pinText.getText().toString());
        // A username login routes Live TV to the M3U screens: on phone, exo, android and vlc open
        // these three.
        assertEquals("XExoPlayerM3UActivity IjkMobileTvSectionActivity VlcMobileLivePlayerActivity",
                routes(phone, "Livescreennormal", "exo", "android", "vlc"));

        RuntimeEnvironment.setQualifiers("sw720dp");
        // The new tablet home is built with no intent after the qualifier change, yet still takes
        // the M3U routes.
        HomeActivity tablet = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("M3uTvBoxExoNormalTvPlayerActivity M3uTvBoxIjkNormalTvPlayerActivity TvBoxVlcNormalTvPlayerActivity",
                routes(tablet, "Livescreennormal", "exo", "android", "vlc"));
        assertEquals("M3uTvBoxExoTvPlayerActivity", routes(tablet, "Livescreenclassic", "exo"));
    }

    @Test
    public void phoneLiveLeavesOutAdultAndBlockedCategoriesOpensThePlayerChosenAndNeedsANetwork() throws Exception {
        HomeActivity home = home("123456", null);
        // Blocked live categories are stored in "catptable" under AppConfig.profileKey plus the
        // name.
        new BlockedItemsStore(home).blockItem(AppConfig.profileKey + "Sports", "catptable");
        assertEquals("ExoMobileChannelsActivity", press(home, R.id.tv_layout));
        // Sports is blocked and the adult category is left out, so the phone channel screen lists
        // only News.
        assertEquals(Arrays.asList("News"), listed(open(home, ExoMobileChannelsActivity.class)));
        // With the classic screen setting, android and vlc open these two phone screens.
        assertEquals("IjkMobileTvSectionActivity VlcMobileLivePlayerActivity", routes(home, "Livescreenclassic", "android", "vlc"));

        for (NetworkInfo network : home.getApplication().getSystemService(ConnectivityManager.class).getAllNetworkInfo()) {
            // Every known network is marked disconnected, so the press starts nothing and shows
            // the network toast instead.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertNull(press(home, R.id.tv_layout));
        assertEquals(home.getString(R.string.make_sure_you_are_connected_to_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneMoviesAndSeriesLeaveOutBlockedCategoriesAndOpenCachedOnesAtOnce() throws Exception {
        HomeActivity home = home("123456", null);
        // Comedy is blocked for movies and Kids for series, so each list keeps one category.
        new BlockedItemsStore(home).blockItem(AppConfig.profileKey + "Comedy", "movieptable");
        new BlockedItemsStore(home).blockItem(AppConfig.profileKey + "Kids", "seriesptable");
        assertEquals("MoviesMobileActivity", press(home, R.id.movies_layout));
        assertEquals(Arrays.asList("Action"), listed(open(home, MoviesMobileActivity.class)));
        assertEquals("TvSeriesMobileActivity", press(home, R.id.series_layout));
        assertEquals(Arrays.asList("Drama"), listed(open(home, TvSeriesMobileActivity.class)));

        // After the first load, both tiles start their screen synchronously, as the immediate
        // getNextStartedActivity shows.
        home.moviesLayout.performClick();
        assertEquals(MoviesMobileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.seriesLayout.performClick();
        assertEquals(TvSeriesMobileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void tvAndTabletOpenTheirLiveScreenOfThePlayerChosenAndTheOneScreensOfMoviesAndSeries() throws Exception {
        tv();
        HomeActivity home = home("123456", null);
        // The TV layout lays the tiles out horizontally.
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) home.findViewById(R.id.tiles_layout)).getOrientation());
        assertEquals("TvBoxExoNormalTvPlayerActivity TvBoxIjkNormalTvPlayerActivity TvBoxVlcNormalTvPlayerActivity",
                routes(home, "Livescreennormal", "exo", "android", "vlc"));
        assertEquals("TvBoxExoTvPlayerActivity TvBoxIjkTvPlayerActivity TvBoxVlcTvPlayerActivity",
                routes(home, "Livescreenclassic", "exo", "android", "vlc"));
        assertEquals("MoviesOneActivity", press(home, R.id.movies_layout));
        shadowOf(home).clearNextStartedActivities();
        assertEquals("TvSeriesOneActivity", press(home, R.id.series_layout));

        // Leaving TV mode and setting sw720dp gives a tablet, which opens the TV box classic
        // screen and the One screens too.
        shadowOf(home.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
        RuntimeEnvironment.setQualifiers("sw720dp");
        HomeActivity tablet = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("TvBoxIjkTvPlayerActivity", routes(tablet, "Livescreenclassic", "android"));
        assertEquals("MoviesOneActivity", press(tablet, R.id.movies_layout));
        shadowOf(tablet).clearNextStartedActivities();
        assertEquals("TvSeriesOneActivity", press(tablet, R.id.series_layout));
    }

    @Test
    public void appsTileListsLaunchableAppsAndSpeedTestStartsTheInstalledOne() throws Exception {
        HomeActivity home = home("123456", null);
        ComponentName speedTest = new ComponentName("com.netflix.Speedtest", "com.netflix.Speedtest.Main");
        // Registers a launcher activity for the speed test package, so it counts as installed and
        // shows in the app list.
        shadowOf(home.getPackageManager()).addActivityIfNotPresent(speedTest);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(home.getPackageManager()).addIntentFilterForActivity(speedTest, launcher);

        assertEquals("AppListActivity", press(home, R.id.apps_layout));
        AppListActivity apps = open(home, AppListActivity.class);
        int position = 0;
        // Finds the speed test row. If the package is missing, the loop runs past the end of the
        // list and the test fails.
        while (!apps.apps.get(position).activityInfo.packageName.equals("com.netflix.Speedtest")) {
            position++;
        }
        ((ListView) apps.findViewById(R.id.app_list)).performItemClick(null, position, position);
        assertEquals(speedTest, shadowOf(apps).getNextStartedActivity().getComponent());

        // After a second of main looper time, the speed test tile should be showing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(home.findViewById(R.id.speedtest_llayout).isShown());
        // With the app installed, pressing the tile starts that app's activity, whose simple name
        // is Main.
        assertEquals("Main", press(home, R.id.speedtest_llayout));
    }

    @Test
    public void speedTestWithoutTheAppDownloadsItAfterThePermissionAndInstallsItOrSaysItFailed() throws Exception {
        HomeActivity home = home("123456", null);
        home.findViewById(R.id.speedtest_llayout).performClick();
        // Without the app, the press sets an https APK URL and asks for write storage permission
        // with code 4123.
        assertTrue(home.apkUrl, home.apkUrl.startsWith("https://"));
        assertEquals(4123, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Denying the permission starts no download, so downloadTask stays null.
        home.onRequestPermissionsResult(4123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(home.downloadTask);

        // FileProvider keeps its roots and Robolectric the install permission for the whole run: start from the app's state
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Installs start out disallowed, so the unknown sources settings page is expected first.
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(false);
        // the download itself, from the stub portal (the APK's own host is outside)
        home.new ApkDownloadTask(home).execute("http://127.0.0.1:8765/logo/app.png");
        // Once the download finishes, home asks for the install permission, and the file has been
        // saved as files/download/app.apk.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, started(home));
        assertTrue(new File(home.getFilesDir(), "download/app.apk").length() > 0);
        Intent ask = shadowOf(home).getNextStartedActivity();
        // Drains any other started activities, so the checks below see only what the result leads
        // to.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // Backing out while installs are still disallowed starts nothing.
        shadowOf(home).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull("backing out without the permission ends there", shadowOf(home).getNextStartedActivity());
        shadowOf(home.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        // Once installs are allowed, the same result starts the package installer with the APK
        // type and the FileProvider content URI.
        Intent installer = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals("content://com.daldelor.shvilla.provider/files/download/app.apk", installer.getData().toString());

        // A null result counts as a failed download and shows the sorry toast.
        home.new ApkDownloadTask(home).onPostExecute(null);
        assertEquals(home.getString(R.string.sorry_app_cannot_download_at_moment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectionCheckAnswersKeepThePositionAndShowTheWeather() throws Exception {
        HomeActivity home = home("123456", null);
        new HomeLocationListener(home).onResponse(new JSONObject("{status:'success',city:'Berlin',lat:52.52,lon:13.405}"));
        // The connection check response leaves the latitude and longitude in AppConfig as strings.
        assertEquals(Arrays.asList("52.52", "13.405"), Arrays.asList(AppConfig.latitude, AppConfig.longitude));

        WeatherTask task = new WeatherTask();
        task.listener = home;
        // The weather result reaches home through the task's listener, and temperatures are shown
        // as given: max 284.26, min 280.37.
        task.onPostExecute(new JSONObject("{weather:[{id:803,main:'Clouds'}],main:{temp:282.55,temp_min:280.37,temp_max:284.26},name:'Berlin'}"));
        assertEquals(Arrays.asList("Berlin", "284.26", "280.37", "Clouds"), Arrays.asList(home.cityText.getText().toString(),
                home.maxTempText.getText().toString(), home.minTempText.getText().toString(), home.weatherConditionText.getText().toString()));
        // A null result and an error response both leave the earlier texts in place.
        task.onPostExecute(null);
        home.onWeatherResult(new JSONObject("{cod:401,message:'Invalid API key.'}"));
        assertEquals("Berlin", home.cityText.getText().toString());
    }

    @Test
    public void backTwiceExits() throws Exception {
        HomeActivity home = home("123456", null);
        // The first back only shows the exit toast.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // After three seconds the window has passed, so the next back only warns again, and only a
        // third back within the window finishes.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
