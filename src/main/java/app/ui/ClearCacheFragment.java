/*
 * Inflates the clear-cache layout, hands remote keys from the PIN field and button to
 * SettingKeyListener, and on a click that passes the PIN check empties the in-memory catalogue
 * lists and two database tables.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.R;

import database.ChannelDatabase;
import database.LiveTvDatabase;

/**
 * Settings page that clears the cached catalogue and the stored channels after the parental PIN.
 */
public class ClearCacheFragment extends Fragment {

    public EditText pinInput;
    public Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = SettingsChoiceFragment.inflate(this, inflater, container,
                R.layout.fragment_clear_cache_tv, R.layout.fragment_clear_cache, R.layout.fragment_clear_cache_mobile);
        // If pin_et or submit_btn is missing, the exception is only printed and the view is
        // returned without handlers.
        try {
            pinInput = view.findViewById(R.id.pin_et);
            submitButton = view.findViewById(R.id.submit_btn);
            pinInput.setOnKeyListener(new SettingKeyListener(this));
            submitButton.setOnKeyListener(new SettingKeyListener(this));
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is cleared unless checkPin passes.
                    if (HideCategoryFragment.checkPin(ClearCacheFragment.this, pinInput)) {
                        // clearAll empties only the live category, VOD and series lists; the other
                        // CachedData collections keep their contents.
                        CachedData.clearAll();
                        // A null where clause deletes every row of the table; each call opens its
                        // own database helper.
                        new LiveTvDatabase(getActivity()).getWritableDatabase().delete("categories", null, null);
                        new ChannelDatabase(getActivity()).getWritableDatabase().delete("channels", null, null);
                        Toast.makeText(getActivity(), getResources().getString(R.string.cache_cleared), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
