package fragments;

import com.daldelor.shvilla.R;

import app.ui.SettingsChoiceFragment;

/**
 * Settings page for how the home screen loads content: sortContentPreferences/contenttype,
 * loadallinone (stored catalogue) or loadonruntime (asked for each time).
 */
public class ContentStrategyFragment extends SettingsChoiceFragment {

    public ContentStrategyFragment() {
        super("sortContentPreferences", "contenttype", "loadallinone",
                R.layout.fragment_content_strategy_tv, R.layout.fragment_content_strategy, R.layout.fragment_content_strategy_mobile);
    }
}
