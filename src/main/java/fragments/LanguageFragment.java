package fragments;

import com.daldelor.shvilla.R;

import app.ui.SettingsChoiceFragment;

/**
 * Settings page for the app language: languagePref/language, applied by LocaleContextWrapper when
 * an activity is created, so the settings screen is recreated at once.
 */
public class LanguageFragment extends SettingsChoiceFragment {

    public LanguageFragment() {
        super("languagePref", "language", "en",
                R.layout.fragment_language_tv, R.layout.fragment_language, R.layout.fragment_language_mobile);
    }

    @Override
    public void onChosen(String value) {
        getActivity().recreate();
    }
}
