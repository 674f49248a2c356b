package app.ui;

import com.daldelor.shvilla.R;

/**
 * Settings page for the VOD player: playerPreferences/appplayer, read by the movie and series screens.
 */
public class VodPlayerFragment extends SettingsChoiceFragment {

    public VodPlayerFragment() {
        super("playerPreferences", "appplayer", "vodexoplayer",
                R.layout.fragment_vod_player_tv, R.layout.fragment_vod_player, R.layout.fragment_vod_player_mobile);
    }
}
