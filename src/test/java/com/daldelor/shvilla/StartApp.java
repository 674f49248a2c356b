/*
 * Runs the app's start-up against PortalStub and prints the screen text as it goes: splash until
 * the activation layout shows, then a switch to username and password login through alterButton,
 * then activation. If a next activity was started, home is built from that intent and printed;
 * otherwise the activation screen is printed again and the run stops there.
 */
package com.daldelor.shvilla;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start (README): does the host's part for the app's launcher against the stub portal and prints
 * what each screen shows. -Dusername / -Dpassword choose the account (the portal's active one by default).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        PortalStub.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ScreenText.waitFor(() -> splash.activationLayout.getVisibility() == View.VISIBLE);
        print("Activation screen", splash);

        splash.alterButton.performClick();
        // The -Dusername and -Dpassword system properties override the default account.
        splash.usernameEditText.setText(System.getProperty("username", "demo"));
        splash.passwordEditText.setText(System.getProperty("password", "demo123"));
        splash.activateButton.performClick();
        ScreenText.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).peekNextStartedActivity();
        // The wait's result is ignored, so a timed-out or refused login shows up here as a null
        // intent.
        if (next == null) {
            print("Still on the activation screen", splash);
            return;
        }
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        print("Home screen", home);
        assertTrue(home instanceof HomeActivity);
    }

    private static void print(String title, Activity activity) {
        System.out.println("==== " + title + " ====\n" + ScreenText.of(activity) + "\n");
    }
}
