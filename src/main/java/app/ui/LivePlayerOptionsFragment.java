/*
 * Settings page that lets the user pick one of three live-stream players, stored in a private
 * SharedPreferences file. onCreateView chooses a layout for TV, tablet or phone, checks the box
 * matching the saved value and wires three click listeners that write the choice and leave exactly
 * one box checked. D-pad left on the Android box returns focus to the host SettingActivity's list.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SettingActivity;

public class LivePlayerOptionsFragment extends Fragment {
    /**
     * Read from the isTablet boolean resource each time the view is created.
     */
    public boolean isTablet;
    public DisplayMetrics metrics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        isTablet = getResources().getBoolean(R.bool.isTablet);

        // Inflate the layout for this fragment
        metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // TV detection takes precedence; otherwise the tablet flag chooses between the tablet and
        // mobile layouts.
        View rootView = inflater.inflate(
                HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE),
                        metrics.densityDpi) ?
                        R.layout.fragment_live_player_options_tv : isTablet ?
                        R.layout.fragment_live_player_options : R.layout.fragment_live_player_options_mobile, container, false);

        // If a box is missing from the chosen layout, findViewById returns null, the first use of
        // it throws, the exception is printed and listeners after that point are not set.
        try {
            CheckBox android_checkbox = rootView.findViewById(R.id.android_player_checkbox);
            CheckBox exo_checkbox = rootView.findViewById(R.id.exo_player_checkbox);
            CheckBox vlc_checkbox = rootView.findViewById(R.id.vlc_player_checkbox);
            SharedPreferences liveSharedPreference = getActivity().getSharedPreferences("liveplayerPreferences1", Context.MODE_PRIVATE);

            // With nothing saved, the exo value is the default, so its box starts checked; an
            // unrecognised stored value checks none.
            String liveAppplayer = liveSharedPreference.getString("liveappplayer1", "liveexoplayer1");

            if (liveAppplayer.equals("liveandroidplayer1")) {
                android_checkbox.setChecked(true);
            }

            if (liveAppplayer.equals("liveexoplayer1")) {
                exo_checkbox.setChecked(true);
            }

            if (liveAppplayer.equals("livevlcplayer1")) {
                vlc_checkbox.setChecked(true);
            }

            // Only the Android box gets this listener. Returning false lets the key continue to
            // normal focus handling; the host must be SettingActivity, or the cast fails when the
            // key is pressed.
            android_checkbox.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                            ((SettingActivity) getActivity()).focusSettingsList();
                        }
                    }
                    return false;
                }
            });

            // Each box's click stores its own value with a synchronous commit(), keeps its box checked
            // and unchecks the other two. The same pattern repeats for exo and vlc.
            android_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("liveplayerPreferences1",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("liveappplayer1", "liveandroidplayer1");
                    editor.commit();
                    // The click has already toggled the box, so clicking a checked box would clear
                    // it; setting it back to true keeps the current choice shown.
                    android_checkbox.setChecked(true);

                    if (exo_checkbox.isChecked()) {
                        exo_checkbox.setChecked(false);
                    }

                    if (vlc_checkbox.isChecked()) {
                        vlc_checkbox.setChecked(false);
                    }
                }
            });

            exo_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("liveplayerPreferences1",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("liveappplayer1", "liveexoplayer1");
                    editor.commit();
                    exo_checkbox.setChecked(true);

                    if (vlc_checkbox.isChecked()) {
                        vlc_checkbox.setChecked(false);
                    }

                    if (android_checkbox.isChecked()) {
                        android_checkbox.setChecked(false);
                    }
                }
            });

            vlc_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("liveplayerPreferences1",
                            Context.MODE_PRIVATE).edit();
                    editor.putString("liveappplayer1", "livevlcplayer1");
                    editor.commit();
                    vlc_checkbox.setChecked(true);

                    if (android_checkbox.isChecked()) {
                        android_checkbox.setChecked(false);
                    }

                    if (exo_checkbox.isChecked()) {
                        exo_checkbox.setChecked(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;

    }

}
