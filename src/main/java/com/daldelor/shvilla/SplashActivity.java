/*
 * Starts the app. onCreate asks a public IP lookup service for the device's address and runs
 * firebaseRetryRunnable, which GETs the portal configuration; BackupPortalCallback and
 * SplashErrorListener handle the answer. autoLogin runs once AppConfig holds the server address:
 * it fetches the login contact info, then either logs in with the saved login whose type matches
 * mainAppPref or shows the activation form. login posts the credentials to the API. For an
 * authorised, active and unexpired account, login stores the account in AppConfig and in
 * preferences and opens HomeActivity; otherwise it shows the form with a message.
 */
package com.daldelor.shvilla;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.core.EditTextHelper;
import app.ui.AppConfig;
import app.ui.BackupPortalCallback;
import app.ui.LocaleContextWrapper;
import app.ui.LoginContactListener;
import app.ui.SplashActivateToggleListener;
import app.ui.SplashErrorListener;
import app.ui.SplashPublicIpErrorPrinter;
import app.ui.SplashContactErrorPrinter;
import app.ui.SplashPublicIpListener;

/**
 * Launcher: fetches the portal configuration, then logs in with the stored login or shows the
 * activation form (PIN, or username and password).
 */
public class SplashActivity extends AppCompatActivity {

    public Button alterButton;
    public Button activateButton;
    public LinearLayout upLayout;
    public LinearLayout activationLayout;
    public EditText pinEditText;
    public EditText usernameEditText;
    public EditText passwordEditText;
    public TextView statusText;
    /**
     * Counts the runs of firebaseRetryRunnable and is incremented before each request.
     */
    public int firebaseRetryCount = 0;
    public String deviceInfo = "";
    public String publicIp = "";
    /**
     * The login request's getParams returns this field when Volley sends the request, not when the
     * request is created.
     */
    public Map<String, String> requestParams;

    // Fetches the portal configuration; SplashErrorListener and BackupPortalCallback post it again on failure.
    public Runnable firebaseRetryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                firebaseRetryCount++;
                // Each run creates a new request queue. Any exception while building the request
                // is printed and nothing is sent.
                Volley.newRequestQueue(SplashActivity.this).add(new StringRequest(Request.Method.GET, getString(R.string.portal_config_url),
                        new BackupPortalCallback(SplashActivity.this), new SplashErrorListener(SplashActivity.this)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity, getString included, goes through the context
        // that LocaleContextWrapper returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        alterButton = findViewById(R.id.alter_button);
        activateButton = findViewById(R.id.activate_button);
        upLayout = findViewById(R.id.up_layout);
        activationLayout = findViewById(R.id.activation_layout);
        pinEditText = findViewById(R.id.pin_et);
        usernameEditText = findViewById(R.id.username_et);
        passwordEditText = findViewById(R.id.password_et);
        statusText = findViewById(R.id.splash_status);

        // SplashActivateToggleListener switches between PIN and username entry; activate then
        // tells the two modes apart by which field is visible.
        alterButton.setOnClickListener(new SplashActivateToggleListener(this));
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activate();
            }
        });

        try {
            // The IP lookup runs alongside the configuration fetch, and neither waits for the
            // other.
            Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, "http://checkip.amazonaws.com",
                    new SplashPublicIpListener(this), new SplashPublicIpErrorPrinter(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called directly on the main thread. It only enqueues a request, so it does not block.
        firebaseRetryRunnable.run();
    }

    /**
     * Called once the portal configuration is in AppConfig: logs in with the stored login, or shows
     * the activation form.
     */
    public static void autoLogin(SplashActivity activity) {
        try {
            // The contact request is fired without waiting for it; the login choice below does not
            // depend on its answer.
            Volley.newRequestQueue(activity).add(new JsonObjectRequest(Request.Method.GET, activity.getString(R.string.login_contact_url), null,
                    new LoginContactListener(activity), new SplashContactErrorPrinter(activity)));

            SharedPreferences loginPrefs = activity.getSharedPreferences("loginprefs", MODE_PRIVATE);
            // When nothing is stored the type is PIN_TYPE.
            String type = activity.getSharedPreferences("mainAppPref", MODE_PRIVATE).getString("isUsernameOrPin", "PIN_TYPE");
            // The text "no", which is also what a missing key returns, means no saved login of
            // that type. Example: PIN_TYPE with loginviapin "1234" logs in with that PIN;
            // USERNAME_TYPE with no usernameauth shows the form.
            if (type.equals("PIN_TYPE") && !loginPrefs.getString("loginviapin", "no").equals("no")) {
                activity.login(loginPrefs.getString("loginviapin", "no"), null, null);
            } else if (!type.equals("PIN_TYPE") && !loginPrefs.getString("usernameauth", "no").equals("no")) {
                // A missing saved password is sent as an empty string.
                activity.login(null, loginPrefs.getString("usernameauth", "no"), loginPrefs.getString("passwordauth", ""));
            } else {
                activity.showActivation(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null message shows the form without a toast. autoLogin uses this on first run.
     */
    public void showActivation(String message) {
        statusText.setVisibility(View.GONE);
        activationLayout.setVisibility(View.VISIBLE);
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    public void activate() {
        // The visible field decides the mode. Blank fields show the empty-field message, and
        // non-blank values are trimmed before login.
        if (pinEditText.getVisibility() == View.VISIBLE) {
            if (EditTextHelper.isBlank(pinEditText)) {
                showActivation(getString(R.string.field_cannot_empty));
            } else {
                login(pinEditText.getText().toString().trim(), null, null);
            }
        } else if (EditTextHelper.isBlank(usernameEditText) || EditTextHelper.isBlank(passwordEditText)) {
            showActivation(getString(R.string.field_cannot_empty));
        } else {
            login(null, usernameEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
        }
    }

    /**
     * Form POST of the login to the portal; the answer's user_info must be authorised, active and
     * not past its exp_date.
     */
    public void login(final String pin, final String username, final String password) {
        // A PIN is sent as both username and password; the portal answers with the account it opens.
        requestParams = new HashMap<>();
        requestParams.put("username", pin != null ? pin : username);
        requestParams.put("password", pin != null ? pin : password);
        // A form POST to the same API path that the movie screen uses; the fields come from
        // getParams below.
        StringRequest request = new StringRequest(Request.Method.POST, AppConfig.serverUrl + AppConfig.apiPath, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If user_info is missing, getJSONObject throws, and the catch below shows
                    // invalid_account.
                    JSONObject userInfo = new JSONObject(response).getJSONObject("user_info");
                    // A missing auth field reads as 0 and is refused.
                    if (userInfo.optInt("auth", 0) != 1) {
                        showActivation(getString(R.string.invalid_account));
                        return;
                    }
                    // exp_date is in seconds and becomes milliseconds here, so 1700000000 becomes
                    // 1700000000000. If the field is missing or not a number, getLong throws and
                    // the account is treated as invalid.
                    long expiry = userInfo.getLong("exp_date") * 1000L;
                    // status must be exactly "Active", with matching case.
                    if (!userInfo.optString("status").equals("Active") || expiry < System.currentTimeMillis()) {
                        showActivation(getString(R.string.account_expired));
                        return;
                    }
                    // Dates are formatted with the device's default locale and time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // AppConfig keeps the username and password the portal returned, not what was
                    // typed. Later get_vod_info and get_series_info requests and the stream URLs
                    // use these.
                    AppConfig.username = userInfo.getString("username");
                    AppConfig.password = userInfo.getString("password");
                    AppConfig.userKey = AppConfig.username;
                    AppConfig.expiryDate = format.format(new Date(expiry));
                    // commit writes synchronously, so the type is stored before HomeActivity
                    // starts.
                    getSharedPreferences("mainAppPref", MODE_PRIVATE).edit().putString("isUsernameOrPin", pin != null ? "PIN_TYPE" : "USERNAME_TYPE").commit();
                    SharedPreferences.Editor editor = getSharedPreferences("loginprefs", MODE_PRIVATE).edit();
                    // Stores what was typed (the PIN, or the username and password), so autoLogin
                    // repeats the same kind of login on the next start.
                    if (pin != null) {
                        editor.putString("loginviapin", pin);
                    } else {
                        editor.putString("usernameauth", username);
                        editor.putString("passwordauth", password);
                    }
                    editor.commit();
                    // created_at is optional. When present it is in seconds, like exp_date.
                    if (userInfo.has("created_at")) {
                        // Both date preferences are keyed by userKey, which equals the returned
                        // username.
                        getSharedPreferences("M3URegPreferences", 0).edit().putString(AppConfig.userKey,
                                format.format(new Date(userInfo.getLong("created_at") * 1000L))).commit();
                    }
                    getSharedPreferences("M3UPreferences", 0).edit().putString(AppConfig.userKey, AppConfig.expiryDate).commit();

                    // finish removes the splash screen, so Back from home does not return to it.
                    startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                    finish();
                } catch (Exception e) {
                    // Any parse or missing-field error ends as invalid_account rather than a
                    // crash.
                    e.printStackTrace();
                    showActivation(getString(R.string.invalid_account));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A network or HTTP error leaves the user on the form with the connection message.
                showActivation(getString(R.string.make_sure_you_are_connected_to_network));
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Returns the field itself, so the request sends whatever requestParams holds when
                // Volley sends it.
                return requestParams;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    public String getIpv4Address() {
        return getIpAddress(true);
    }

    public String getIpv6Address() {
        return getIpAddress(false);
    }

    /**
     * Returns the first non-loopback address of the requested family, in the order the interfaces
     * and their addresses are listed. It returns an empty string when there is none, or when
     * enumeration throws, for example when getNetworkInterfaces returns null and Collections.list
     * fails.
     */
    public String getIpAddress(boolean v4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // For IPv6, getHostAddress can include a scope suffix after "%".
                    if (!address.isLoopbackAddress() && (v4 ? address instanceof Inet4Address : address instanceof Inet6Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
