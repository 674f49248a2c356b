/*
 * Account screen fragment that picks a TV, tablet or phone layout, then shows either login details
 * with a logout button or a login message. The choice depends on how the user signed in (PIN or
 * username), read from shared preferences. Logging out clears the "loginprefs" store and restarts
 * at SplashActivity in a new task. On each view creation it also fetches a support email address
 * over Volley; LogoutEmailListener writes that address into supportEmailView.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SplashActivity;
import com.daldelor.shvilla.StringCipher;

public class LogoutFragment extends Fragment {

    public TextView regDateView, expiryDateView,loginMessage;
    public Button loginLogoutButton;
    public TextView supportEmailView;
    public DisplayMetrics displayMetrics;

    public boolean isTablet;

    public LogoutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The display metrics filled below are used to pass a screen density to
        // HomeActivity.isTvDevice.
        isTablet = (getResources().getBoolean(R.bool.isTablet));
        displayMetrics = new DisplayMetrics();
        int layoutId = R.layout.fragment_logout;
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //layoutId wise layout loading
        UiModeManager uiModeManager = (UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE);
        final boolean isTv = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);
        // TV detection is checked first; the tablet flag only decides between the tablet and phone
        // layouts.
        if (isTv) {
            layoutId = R.layout.fragment_logout_tv;
        } else {
            if (isTablet) {
                layoutId = R.layout.fragment_logout;
            } else {
                layoutId = R.layout.fragment_logout_mobile;
            }
        }

        View view = inflater.inflate(layoutId, container, false);
        regDateView = view.findViewById(R.id.reg_date);
        expiryDateView = view.findViewById(R.id.expiry_date);
        loginLogoutButton = view.findViewById(R.id.login_logout_btn);
        loginMessage = view.findViewById(R.id.login_message);
        supportEmailView = view.findViewById(R.id.support_email);

        // All four views start hidden, and the branches below reveal only the ones that apply.
        loginLogoutButton.setVisibility(View.GONE);
        loginMessage.setVisibility(View.GONE);
        regDateView.setVisibility(View.GONE);
        expiryDateView.setVisibility(View.GONE);
        SharedPreferences mainAppPref = getActivity().getSharedPreferences("mainAppPref", Context.MODE_PRIVATE);

        // An unset value counts as "PIN_TYPE", so a fresh install takes the PIN branch.
        String username_type = mainAppPref.getString("isUsernameOrPin", "PIN_TYPE");

        if(username_type.equals("PIN_TYPE")){

            SharedPreferences loginPreferences = getActivity().getSharedPreferences("loginprefs", Context.MODE_PRIVATE);
            String loginviapinAuth = loginPreferences.getString("loginviapin", "no");
            // Any stored value other than "no" counts as signed in; a missing key reads as "no".
            if (!loginviapinAuth.equals("no")) {
                loginLogoutButton.setVisibility(View.VISIBLE);
                loginMessage.setVisibility(View.GONE);
                regDateView.setVisibility(View.VISIBLE);
                expiryDateView.setVisibility(View.VISIBLE);
                // In the PIN branch the expiry comes from AppConfig.expiryDate, while the
                // registration date comes from preferences keyed by AppConfig.userKey.
                expiryDateView.setText(AppConfig.expiryDate);
                regDateView.setText("" + getActivity().getSharedPreferences("M3URegPreferences", Context.MODE_PRIVATE).getString(AppConfig.userKey, "n/a"));
                Log.d("LogoutFragment", "onCreateView: "+AppConfig.expiryDate);
            } else {
                loginLogoutButton.setVisibility(View.GONE);
                loginMessage.setVisibility(View.VISIBLE);
            }

        }else{
            SharedPreferences loginPreferences = getActivity().getSharedPreferences("loginprefs", Context.MODE_PRIVATE);
            // Any stored value other than "no" counts as signed in; a missing key reads as "no".
            String usernameAuth = loginPreferences.getString("usernameauth", "no");
            if (!usernameAuth.equals("no")) {
                loginLogoutButton.setVisibility(View.VISIBLE);
                loginMessage.setVisibility(View.GONE);
                regDateView.setVisibility(View.VISIBLE);
                expiryDateView.setVisibility(View.VISIBLE);

                // Both dates in this branch come from separate preference files under the same
                // AppConfig.userKey, and show "n/a" when absent.
                SharedPreferences regPreferences = getActivity().getSharedPreferences("M3URegPreferences", Context.MODE_PRIVATE);
                String regDate = regPreferences.getString(AppConfig.userKey, "n/a");
                regDateView.setText("" + regDate);

                SharedPreferences expiryPreferences = getActivity().getSharedPreferences("M3UPreferences", Context.MODE_PRIVATE);
                String expiryDate = expiryPreferences.getString(AppConfig.userKey, "n/a");
                expiryDateView.setText("" + expiryDate);

            } else {
                loginLogoutButton.setVisibility(View.GONE);
                loginMessage.setVisibility(View.VISIBLE);
            }
        }

        loginLogoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SharedPreferences preferences = getActivity().getSharedPreferences("loginprefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Clearing the whole "loginprefs" store removes both "loginviapin" and
                    // "usernameauth", so the next time this screen is built it shows the login
                    // message.
                    editor.clear();
                    editor.apply();

                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    // CLEAR_TASK with NEW_TASK drops the existing activities in the task, so Back
                    // cannot return to signed-in screens.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // The base address and path are both decrypted with StringCipher at runtime and
            // joined; if either step throws, no request is sent and the view is still returned.
            String baseUrl = StringCipher.decrypt("rt_XAjcYz0O3ZR0WMMzd7JkHH7mFNVtT0yb9b8qDOkI=", "connecting_indic".getBytes());
            String infoUrl = baseUrl + StringCipher.decrypt("JFTvkTX5GgFmEHlqZwmHK2W2erCOp3r6eR9m0aP-PKg=", "getserialization".getBytes());
            // A new request queue is created on every onCreateView; the listeners keep a reference
            // to this fragment to update its views.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, infoUrl, null, new LogoutEmailListener(this), new LogoutEmailErrorListener(this));
            Volley.newRequestQueue(getActivity()).add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
