package com.daldelor.shvilla;

import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Logs in through the app's own launcher against the stub portal, as a user would. */
public final class AppLogin {

    private AppLogin() {
    }

    /** Activates with the PIN (or, when password is given, the username) and returns the splash screen after it. */
    public static SplashActivity login(String pinOrUsername, String password) throws Exception {
        PortalStub.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ScreenText.waitFor(() -> splash.activationLayout.getVisibility() == View.VISIBLE);
        if (password == null) {
            splash.pinEditText.setText(pinOrUsername);
        } else {
            splash.alterButton.performClick();
            splash.usernameEditText.setText(pinOrUsername);
            splash.passwordEditText.setText(password);
        }
        splash.activateButton.performClick();
        ScreenText.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /** The portal's active account, by PIN. */
    public static SplashActivity login() throws Exception {
        return login("123456", null);
    }
}
