/*
 * Builds a settings page for one string preference. The static inflate picks the TV, tablet or
 * phone layout, and onCreateView checks the radio button whose tag equals the stored value. Each
 * button's click writes its tag back through PreferencesHelper and passes it to onChosen, which
 * subclasses may override. D-pad left on any button hands focus to the SettingActivity's settings
 * list.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SettingActivity;
import app.core.PreferencesHelper;

/**
 * Settings page holding one choice: the radio buttons of choice_group carry their value in their
 * tag, and the checked one is stored under key in the prefsName preferences.
 */
public class SettingsChoiceFragment extends Fragment {

    public final String prefsName, key, defaultValue;
    public final int tvLayout, tabletLayout, mobileLayout;
    public RadioGroup choiceGroup;

    public SettingsChoiceFragment(String prefsName, String key, String defaultValue, int tvLayout, int tabletLayout, int mobileLayout) {
        this.prefsName = prefsName;
        this.key = key;
        this.defaultValue = defaultValue;
        this.tvLayout = tvLayout;
        this.tabletLayout = tabletLayout;
        this.mobileLayout = mobileLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate(this, inflater, container, tvLayout, tabletLayout, mobileLayout);
        try {
            choiceGroup = view.findViewById(R.id.choice_group);
            // The fragment must be attached here. When nothing is stored, defaultValue decides the
            // checked button; a value matching no tag leaves every button unchecked.
            String value = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defaultValue);
            // Each child of choice_group is cast to RadioButton. Any other child type throws, and
            // the catch below then stops wiring the remaining children.
            for (int i = 0; i < choiceGroup.getChildCount(); i++) {
                final RadioButton button = (RadioButton) choiceGroup.getChildAt(i);
                // equals is called on the String value, so a null tag or a non-String tag simply
                // compares false.
                button.setChecked(value.equals(button.getTag()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The value is stored before onChosen runs, so an override that reads the
                        // preference already sees the new choice.
                        PreferencesHelper.putString(getActivity(), prefsName, Context.MODE_PRIVATE, key, (String) button.getTag());
                        onChosen((String) button.getTag());
                    }
                });
                // D-pad left returns to the settings list, as on the other pages.
                button.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                            ((SettingActivity) getActivity()).focusSettingsList();
                        }
                        // Returning false lets normal key handling go on after the focus move.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Called after each click with the chosen tag; this class does nothing with it.
     */
    public void onChosen(String value) {
    }

    /** Inflates the TV, tablet or phone layout, picked as the other settings pages pick theirs. */
    public static View inflate(Fragment fragment, LayoutInflater inflater, ViewGroup container, int tvLayout, int tabletLayout, int mobileLayout) {
        // densityDpi of the default display goes with the UiModeManager to
        // HomeActivity.isTvDevice. A TV takes tvLayout, then the isTablet resource chooses between
        // tabletLayout and mobileLayout.
        DisplayMetrics metrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return inflater.inflate(HomeActivity.isTvDevice((UiModeManager) fragment.getActivity().getSystemService(Context.UI_MODE_SERVICE), metrics.densityDpi) ?
                tvLayout : fragment.getResources().getBoolean(R.bool.isTablet) ? tabletLayout : mobileLayout, container, false);
    }
}
