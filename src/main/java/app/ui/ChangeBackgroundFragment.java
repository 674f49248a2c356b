package app.ui;

import com.daldelor.shvilla.R;

/**
 * Settings page for the home wallpaper: the drawable name in backgroundPref/backgroundis, which the
 * home screen loads on return.
 */
public class ChangeBackgroundFragment extends SettingsChoiceFragment {

    public ChangeBackgroundFragment() {
        super("backgroundPref", "backgroundis", "back111",
                R.layout.fragment_change_background_tv, R.layout.fragment_change_background, R.layout.fragment_change_background_mobile);
    }
}
