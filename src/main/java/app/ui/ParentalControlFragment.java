/*
 * Inflates the layout for the device, then wires the two password fields and the save button. The
 * button gets a click handler, and all three views get D-pad key listeners, each given this
 * fragment.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.daldelor.shvilla.R;

/**
 * Settings page that changes the parental password: the current one, then the new one. The
 * settings list's D-pad right knows the two fields as pinInput and confirmPinInput.
 */
public class ParentalControlFragment extends Fragment {

    /**
     * The two pairs name the same two views: currentPasswordInput and pinInput hold the
     * current-password field, and newPasswordInput and confirmPinInput hold the new one, assigned
     * together in onCreateView.
     */
    public EditText currentPasswordInput, newPasswordInput;
    public EditText pinInput, confirmPinInput;
    public Button submitButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = SettingsChoiceFragment.inflate(this, inflater, container,
                R.layout.fragment_parental_control_tv, R.layout.fragment_parental_control, R.layout.fragment_parental_control_mobile);
        // A failure in lookup or wiring is printed and the view is still returned, with any fields
        // not yet assigned left null.
        try {
            currentPasswordInput = pinInput = view.findViewById(R.id.current_password_et);
            newPasswordInput = confirmPinInput = view.findViewById(R.id.new_password_et);
            submitButton = view.findViewById(R.id.save_password_btn);
            submitButton.setOnClickListener(new ParentPasswordSaveClickListener(this));
            currentPasswordInput.setOnKeyListener(new ParentalCurrentPasswordKeyListener(this));
            newPasswordInput.setOnKeyListener(new ParentalNewPasswordKeyListener(this));
            submitButton.setOnKeyListener(new ParentalSubmitKeyListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
