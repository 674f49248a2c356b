/*
 * Drives the settings screen the way a user reaches it: each test logs in, opens home, presses its
 * settings tile and starts from the SettingActivity that results. The helpers below pick a page by
 * list position, press buttons, read the toast and read the next started activity, so each
 * assertion sees only what its own action caused. Pages are chosen by index, so the PAGES order
 * must match the adapter's list order. The PIN 3366 is the one these tests accept, and it opens
 * every gated page.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import adapters.MobileSettingsAdapter;
import adapters.TabletSettingsAdapter;
import adapters.TvSettingsAdapter;
import app.ui.AppConfig;
import app.ui.AppUpdateFragment;
import app.ui.CachedData;
import app.ui.ClearCacheFragment;
import app.ui.ParentalControlFragment;
import database.ChannelDatabase;

/** SettingActivity as home opens it: its list, its fourteen pages and the parental PIN gates. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Position i in the settings list must show the fragment whose simple name is PAGES[i]; the
     * numbers passed to open() below (2, 5, 6 … 13) depend on this order.
     */
    private static final String[] PAGES = ("NetworkFragment ParentalControlFragment AppUpdateFragment LanguageFragment AppInfoFragment"
            + " ClearCacheFragment HideCategoryFragment LivePlayerOptionsFragment VodPlayerFragment ChangeBackgroundFragment"
            + " ContentStrategyFragment AutoBootFragment LogoutFragment SettingsFragment").split(" ");

    /** Logs in, opens home and presses its settings tile. */
    private static SettingActivity openSettings() throws Exception {
        // The splash after login has queued the intent for home; building HomeActivity from that
        // intent, and SettingActivity from home's next intent, reproduces the real navigation
        // extras.
        SplashActivity splash = AppLogin.login();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.settings_layout).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Drains every queued start, so later calls to started() or getNextStartedActivity() see
        // only intents caused by the test itself.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the storage permission request it makes on start
        }
        return settings;
    }

    /** Touches the list entry and returns the page shown. */
    private static Fragment open(SettingActivity settings, int position) {
        // Clicks with a null view and the position as id; idling the main looper lets the fragment
        // transaction commit before the container is read.
        settings.settingsList.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container);
    }

    private static String press(View button) {
        // Clearing first makes a press that shows no toast return null instead of an earlier
        // test's text.
        ShadowToast.reset();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Consumes the next started intent; with none queued this throws a NullPointerException rather
     * than failing an assertion.
     */
    private static String started(SettingActivity settings) {
        return shadowOf(settings).getNextStartedActivity().getComponent().getClassName();
    }

    private static void key(View view, int keyCode) {
        // Only a key-down is sent, with no matching key-up.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void listOpensEachPageByTouch() throws Exception {
        SettingActivity settings = openSettings();
        assertTrue(settings.settingsList.getAdapter() instanceof MobileSettingsAdapter);
        String network = ((TextView) settings.findViewById(R.id.network_text)).getText().toString();
        // The host's network state decides the text, so either "Connected…" or the not-connected
        // message is accepted.
        assertTrue(network, network.startsWith("Connected") || network.equals(settings.getString(R.string.make_sure_you_are_connected_to_network)));
        TextView current = settings.findViewById(R.id.current_option);
        for (int i = PAGES.length - 1; i >= 0; i--) {
            assertEquals(PAGES[i], open(settings, i).getClass().getSimpleName());
            // The header text must follow the selected entry, not just the fragment.
            assertEquals(settings.settingsItems.get(i), current.getText().toString());
        }
    }

    @Test
    public void parentalPasswordChangeNeedsBothFieldsAndTheCurrentPassword() throws Exception {
        SettingActivity settings = openSettings();
        settings.settingsList.requestFocus();
        // Two down presses with the list focused select position 1, the parental control page,
        // through focus alone without a click; the idle commits that fragment.
        key(settings.settingsList, KeyEvent.KEYCODE_DPAD_DOWN);
        key(settings.settingsList, KeyEvent.KEYCODE_DPAD_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        ParentalControlFragment page = (ParentalControlFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_frame_container);
        // With both fields empty the emptiness check answers before the password is compared.
        assertEquals(settings.getString(R.string.field_cannot_empty), press(page.submitButton));
        page.currentPasswordInput.setText("1111");
        page.newPasswordInput.setText("4321");
        assertEquals(settings.getString(R.string.enter_correct_parent_password), press(page.submitButton));
        page.currentPasswordInput.setText("3366");
        assertEquals(settings.getString(R.string.password_updated_successfully), press(page.submitButton));
        // A correct change is written both to the "Preferences" file under "portalpass" and to the
        // static AppConfig.portalPassword.
        assertEquals("4321", settings.getSharedPreferences("Preferences", 0).getString("portalpass", ""));
        assertEquals("4321", AppConfig.portalPassword);

        // Right from the list moves focus into the page's submit button, and left from there
        // returns it to the list.
        key(settings.settingsList, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(page.submitButton.isFocused());
        key(page.submitButton, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(settings.settingsList.isFocused());
    }

    @Test
    public void clearCacheAfterThePinEmptiesCatalogueAndStoredChannels() throws Exception {
        SettingActivity settings = openSettings();
        // Seeds both the in-memory catalogue and a stored channel under "News", so clearing can be
        // seen in both places.
        CachedData.vodItems.add(new model.VodItem());
        new ChannelDatabase(settings).saveChannel(new model.ChannelEntry(), "News");
        ClearCacheFragment page = (ClearCacheFragment) open(settings, 5);
        assertEquals(settings.getString(R.string.field_cannot_empty), press(page.submitButton));
        page.pinInput.setText("1234");
        assertEquals(settings.getString(R.string.enter_correct_parent_password), press(page.submitButton));
        // A wrong PIN must leave the cached data untouched.
        assertFalse(CachedData.vodItems.isEmpty());
        page.pinInput.setText("3366");
        assertEquals(settings.getString(R.string.cache_cleared), press(page.submitButton));
        assertTrue(CachedData.vodItems.isEmpty());
        assertTrue(new ChannelDatabase(settings).getChannels("News").isEmpty());
        key(page.pinInput, KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(settings.settingsList.isFocused());
    }

    @Test
    public void manageCategoriesAndAdultGateNeedThePinAndOpenThePhoneScreens() throws Exception {
        SettingActivity settings = openSettings();
        Fragment page = open(settings, 6);
        EditText pin = page.getView().findViewById(R.id.pin_et);
        pin.setText("0000");
        assertEquals(settings.getString(R.string.enter_correct_parent_password), press(page.getView().findViewById(R.id.submit_btn)));
        // A wrong PIN must not start any activity.
        assertNull(shadowOf(settings).peekNextStartedActivity());
        pin.setText("3366");
        press(page.getView().findViewById(R.id.submit_btn));
        assertEquals(HideMobileCatActivity.class.getName(), started(settings));

        // The assertion runs before each of the six menu presses, so the dialog must be absent
        // after five presses and present only after the sixth.
        for (int i = 0; i < 6; i++) {
            assertNull(ShadowDialog.getLatestDialog());
            key(settings.getWindow().getDecorView(), KeyEvent.KEYCODE_MENU);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog.findViewById(R.id.lock_ok_button);
        // This dialog's messages are literal strings, not string resources.
        assertEquals("Field cannot be empty", press(ok));
        ((EditText) dialog.findViewById(R.id.lock_et)).setText("1234");
        assertEquals("Incorrect Pin", press(ok));
        // A wrong PIN keeps the dialog open for another try.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.lock_et)).setText("3366");
        press(ok);
        assertFalse(dialog.isShowing());
        assertEquals(AdultsMobileActivity.class.getName(), started(settings));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletListAndGatesOpenTheTabletScreens() throws Exception {
        tabletOrTv(TabletSettingsAdapter.class);
    }

    @Test
    @Config(qualifiers = "television-xhdpi")
    public void tvListAndGatesOpenTheTvScreens() throws Exception {
        // Sets the television UI mode as well as the resource qualifier, so code that checks the
        // UiModeManager also sees a TV.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        tabletOrTv(TvSettingsAdapter.class);
    }

    /**
     * Shared by the tablet and TV tests: the adapter class must match, and both gates lead to
     * HideCatActivity and AdultActivity instead of the mobile screens; the adult gate is opened by
     * calling openadult directly rather than through six menu presses.
     */
    private static void tabletOrTv(Class<?> adapter) throws Exception {
        SettingActivity settings = openSettings();
        assertEquals(adapter, settings.settingsList.getAdapter().getClass());
        Fragment page = open(settings, 6);
        ((EditText) page.getView().findViewById(R.id.pin_et)).setText("3366");
        press(page.getView().findViewById(R.id.submit_btn));
        assertEquals(HideCatActivity.class.getName(), started(settings));
        settings.openadult(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.lock_et)).setText("3366");
        press(dialog.findViewById(R.id.lock_ok_button));
        assertEquals(AdultActivity.class.getName(), started(settings));
    }

    @Test
    public void playerWallpaperContentAndBootChoicesAreStoredWhereTheyAreRead() throws Exception {
        SettingActivity settings = openSettings();
        View live = open(settings, 7).getView();
        ((CheckBox) live.findViewById(R.id.vlc_player_checkbox)).performClick();
        // The two live player checkboxes are exclusive: ticking VLC unticks Exo.
        assertFalse(((CheckBox) live.findViewById(R.id.exo_player_checkbox)).isChecked());
        // Each choice below is checked in its own preferences file and key, the ones the players,
        // background, content loading and boot code read.
        assertEquals("livevlcplayer1", settings.getSharedPreferences("liveplayerPreferences1", 0).getString("liveappplayer1", ""));
        open(settings, 8).getView().findViewWithTag("vodvlcplayer").performClick();
        assertEquals("vodvlcplayer", settings.getSharedPreferences("playerPreferences", 0).getString("appplayer", ""));
        open(settings, 9).getView().findViewWithTag("back222").performClick();
        assertEquals("back222", settings.getSharedPreferences("backgroundPref", 0).getString("backgroundis", ""));
        open(settings, 10).getView().findViewWithTag("loadonruntime").performClick();
        assertEquals("loadonruntime", settings.getSharedPreferences("sortContentPreferences", 0).getString("contenttype", ""));
        open(settings, 11).getView().findViewWithTag("setyes").performClick();
        // With auto boot set to yes, a boot broadcast must start SplashActivity through the
        // application context.
        new BootReceiver().onReceive(settings, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        open(settings, 13).getView().findViewById(R.id.open_all_settings_btn).performClick();
        // The settings page's button hands off to the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void languageIsStoredAndAppliedToTheScreens() throws Exception {
        SettingActivity settings = openSettings();
        open(settings, 3).getView().findViewWithTag("fr").performClick();
        assertEquals("fr", settings.getSharedPreferences("languagePref", 0).getString("language", ""));
        // A fresh SettingActivity, built without an intent, must read the stored language and
        // build its list labels in French.
        SettingActivity french = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Réseau", french.settingsItems.get(0));
        assertEquals("Vider le cache", french.settingsItems.get(5));
    }

    @Test
    public void appInfoAndUpdatePages() throws Exception {
        SettingActivity settings = openSettings();
        View info = open(settings, 4).getView();
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        // Concatenating with "" turns a null versionName into "null", so the comparison never
        // fails on null.
        assertEquals("" + version, ((TextView) info.findViewById(R.id.app_version)).getText().toString());
        for (int id : new int[]{R.id.app_mac1, R.id.app_mac2}) {
            String mac = ((TextView) info.findViewById(id)).getText().toString();
            // Each MAC field shows six upper-case hex pairs joined by colons, or the no-MAC
            // message.
            assertTrue(mac, mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}") || mac.equals(settings.getString(R.string.no_macid_available)));
        }

        // FileProvider keeps its roots and Robolectric the install permission for the whole run: start from the app's state
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        // Starting without the install permission makes the flow ask for it after the download.
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(false);
        AppUpdateFragment update = (AppUpdateFragment) open(settings, 2);
        update.updateButton.performClick();
        // The update button first asks for the storage permission; the download only starts from
        // the permission result.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Points the download at a local HTTP address so the file can actually be fetched in the
        // test.
        update.downloadUrl = "http://127.0.0.1:8765/movie/demo/demo123/1001.mp4";
        // Feeds the grant back with request code 4123, which starts the download.
        update.onRequestPermissionsResult(4123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The unknown-sources settings request only comes once the download has finished, and the
        // file must be non-empty by then.
        ScreenText.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertTrue(new File(settings.getFilesDir(), "download/app.apk").length() > 0);
        // Drains anything else queued, so the assertion after the cancelled result sees only what
        // that result caused.
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        // Cancelling the unknown-sources screen while the permission is still off must start
        // nothing.
        shadowOf(settings).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull("backing out without the permission ends there", shadowOf(settings).getNextStartedActivity());
        // A second install attempt asks again; once the permission is granted and the result is
        // OK, the package installer intent with the APK MIME type is started.
        update.installApk();
        ask = shadowOf(settings).getNextStartedActivity();
        shadowOf(settings.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("application/vnd.android.package-archive", shadowOf(settings).getNextStartedActivity().getType());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToActivation() throws Exception {
        SettingActivity settings = openSettings();
        View page = open(settings, 12).getView();
        // The page shows the expiry date held in AppConfig.
        assertEquals(AppConfig.expiryDate, ((TextView) page.findViewById(R.id.expiry_date)).getText().toString());
        page.findViewById(R.id.login_logout_btn).performClick();
        Intent splash = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // Logout finishes the screen, empties "loginprefs" and sends the user to SplashActivity,
        // which must then show the activation layout.
        assertTrue(settings.getSharedPreferences("loginprefs", 0).getAll().isEmpty());
        SplashActivity activation = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertTrue(ScreenText.waitFor(() -> activation.activationLayout.getVisibility() == View.VISIBLE));
    }
}
