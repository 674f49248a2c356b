package fragments;

import com.daldelor.shvilla.R;

import app.ui.SettingsChoiceFragment;

/**
 * Settings page for starting the app after boot: setautobootoption/currentbootornot, setyes or
 * setno, read by BootReceiver.
 */
public class AutoBootFragment extends SettingsChoiceFragment {

    public AutoBootFragment() {
        super("setautobootoption", "currentbootornot", "setno",
                R.layout.fragment_auto_boot_tv, R.layout.fragment_auto_boot, R.layout.fragment_auto_boot_mobile);
    }
}
