/*
 * Settings page that puts the category manager behind the parental PIN. onCreateView inflates one
 * of three layouts through SettingsChoiceFragment.inflate and wires the submit button. A click
 * runs checkPin against AppConfig.portalPassword, and only on a match does it pick the target
 * activity by device type.
 */
package app.ui;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.HideCatActivity;
import com.daldelor.shvilla.HideMobileCatActivity;
import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;

/**
 * Settings page that opens the category manager after the parental PIN: HideCatActivity on TV and
 * tablet, HideMobileCatActivity on a phone.
 */
public class HideCategoryFragment extends Fragment {

    public EditText pinInput;
    public Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = SettingsChoiceFragment.inflate(this, inflater, container,
                R.layout.fragment_hide_category_tv, R.layout.fragment_hide_category, R.layout.fragment_hide_category_mobile);
        // Any exception while finding or wiring the views is printed and swallowed, so the
        // inflated view is still returned, possibly without a working button.
        try {
            pinInput = view.findViewById(R.id.pin_et);
            submitButton = view.findViewById(R.id.submit_btn);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkPin(HideCategoryFragment.this, pinInput)) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // isTvDevice gets the UI mode manager and the display density; if it says
                        // false, the isTablet resource can still send the device to
                        // HideCatActivity.
                        boolean isTv = HomeActivity.isTvDevice((UiModeManager) getActivity().getSystemService(Context.UI_MODE_SERVICE), metrics.densityDpi);
                        startActivity(new Intent(getActivity(), isTv || getResources().getBoolean(R.bool.isTablet) ? HideCatActivity.class : HideMobileCatActivity.class));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /** True for the parental PIN; an empty or wrong entry gets its toast. */
    public static boolean checkPin(Fragment fragment, EditText pinInput) {
        // The entry is trimmed first, so " 1234 " compares as "1234" and an entry of only spaces
        // counts as empty.
        String pin = pinInput.getText().toString().trim();
        if (pin.isEmpty()) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.field_cannot_empty), Toast.LENGTH_SHORT).show();
        } else if (!pin.equals(AppConfig.portalPassword)) {
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.enter_correct_parent_password), Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        // Both failure branches reach this line after their toast, so callers act only on true.
        return false;
    }
}
