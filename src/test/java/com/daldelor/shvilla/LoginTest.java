/*
 * Drives the launcher screen in Robolectric against the local stub portal, which openSplash starts
 * before each screen is built. openSplash and activate both run the main looper until the screen
 * settles, because portal replies arrive on other threads. activate returns the latest toast, so
 * null means the entry was accepted and another activity was started. Within one test,
 * SharedPreferences written by a successful activation are still there for a second
 * SplashActivity, which is how the stored-login path is reached.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.View;

import com.android.volley.VolleyError;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppConfig;
import app.ui.BackupPortalCallback;
import app.ui.SplashErrorListener;
import app.ui.SplashPublicIpListener;

/** The launcher against the stub portal: configuration, activation by PIN or account, stored login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static SplashActivity openSplash() throws Exception {
        PortalStub.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A stored login starts the home screen instead of showing the activation form, so either
        // outcome ends the wait.
        ScreenText.waitFor(() -> splash.activationLayout.getVisibility() == View.VISIBLE
                || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** Presses activate and waits for the screen's answer: a message or the home screen. */
    private static String activate(SplashActivity splash) throws Exception {
        // Clears earlier toasts so an old message is not taken as this click's answer.
        ShadowToast.reset();
        splash.activateButton.performClick();
        // Returns on the first toast or started activity; if neither comes within the wait, the
        // result is null, just as for a success.
        ScreenText.waitFor(() -> ShadowToast.getTextOfLatestToast() != null || shadowOf(splash).peekNextStartedActivity() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pinActivationOpensHomeAndIsRememberedOnNextStart() throws Exception {
        SplashActivity splash = openSplash();
        // The support text arrives with the portal's configuration after the screen is built, so
        // the test waits for it before reading the screen.
        ScreenText.waitFor(() -> ScreenText.of(splash).contains("+1 555 0100"));
        String screen = ScreenText.of(splash);
        assertTrue(screen, screen.contains(splash.getString(R.string.activate_your_device)) && screen.contains("support@portal.test"));
        splash.pinEditText.setText("123456");
        assertNull(activate(splash));
        // The home screen is built from the intent the splash screen started, so it sees the same
        // extras the app would pass.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        assertTrue(ScreenText.of(home).contains("123456"));
        assertEquals("demo", AppConfig.username);
        // The expiry is stored under the account name, here "demo", and must match what AppConfig
        // holds after activation.
        assertEquals(AppConfig.expiryDate, splash.getSharedPreferences("M3UPreferences", 0).getString("demo", ""));

        // The second splash screen runs in the same test, so it finds the stored login, keeps the
        // form hidden and starts home directly.
        SplashActivity again = openSplash();
        assertEquals(View.GONE, again.activationLayout.getVisibility());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void accountActivationRefusesEmptyWrongAndExpiredEntries() throws Exception {
        SplashActivity splash = openSplash();
        // An empty PIN is refused before any account check.
        assertEquals(splash.getString(R.string.field_cannot_empty), activate(splash));
        // The alternate button switches to username and password entry; the PIN field is made
        // invisible but still takes its space.
        splash.alterButton.performClick();
        assertEquals(View.VISIBLE, splash.upLayout.getVisibility());
        assertEquals(View.INVISIBLE, splash.pinEditText.getVisibility());
        splash.usernameEditText.setText("demo");
        // Username alone still counts as an empty field.
        assertEquals(splash.getString(R.string.field_cannot_empty), activate(splash));
        splash.passwordEditText.setText("wrong");
        assertEquals(splash.getString(R.string.invalid_account), activate(splash));
        splash.usernameEditText.setText("old");
        splash.passwordEditText.setText("old123");
        assertEquals(splash.getString(R.string.account_expired), activate(splash));
        // None of the three refusals started home or stored a username; "no" is only the default
        // returned when the key is absent.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals("no", splash.getSharedPreferences("loginprefs", 0).getString("usernameauth", "no"));

        splash.usernameEditText.setText("demo");
        splash.passwordEditText.setText("demo123");
        assertNull(activate(splash));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Each of the three preferences records the account login: the login kind, the username,
        // and a date of the form yyyy-mm-dd under the username.
        assertEquals("USERNAME_TYPE", splash.getSharedPreferences("mainAppPref", 0).getString("isUsernameOrPin", ""));
        assertEquals("demo", splash.getSharedPreferences("loginprefs", 0).getString("usernameauth", ""));
        assertTrue(splash.getSharedPreferences("M3URegPreferences", 0).getString("demo", "").matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    @Test
    public void failedConfigurationFetchIsRetriedAndDeviceInfoTakesThePublicIp() throws Exception {
        SplashActivity splash = openSplash();
        // The portal address read at startup is kept so the retried fetch can be compared with it.
        String portal = AppConfig.serverUrl;
        assertTrue(portal, portal.startsWith("http://127.0.0.1:8765"));
        // Clearing the address makes it visible when a retry sets it again.
        AppConfig.serverUrl = "";
        new SplashErrorListener(splash).onErrorResponse(new VolleyError("unreachable"));
        // A backup reply that is not configuration must leave the address empty.
        new BackupPortalCallback(splash).onResponse("<html>not the configuration</html>");
        assertEquals("", AppConfig.serverUrl);
        // Advances main-looper time by one second so a delayed retry of the configuration request
        // can run.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ScreenText.waitFor(() -> !AppConfig.serverUrl.isEmpty());
        assertEquals(portal, AppConfig.serverUrl);

        // The public IP reply ends in a newline; the check below expects the IP between commas, so
        // the newline is not kept beside it.
        new SplashPublicIpListener(splash).onResponse("203.0.113.7\n");
        assertTrue(splash.deviceInfo, splash.deviceInfo.startsWith(Build.MODEL + ",") && splash.deviceInfo.contains(",203.0.113.7,"));
    }
}
