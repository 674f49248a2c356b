/*
 * Handles the save button of ParentalControlFragment's password form. It requires both fields to
 * pass the empty and blank checks and the current field to match AppConfig.portalPassword, and
 * only then stores the trimmed new password. Each outcome ends in exactly one toast, and only the
 * wrong-password case uses the long duration.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.daldelor.shvilla.R;
import app.core.EditTextHelper;

public class ParentPasswordSaveClickListener implements View.OnClickListener {

        public final ParentalControlFragment fragment;

        public ParentPasswordSaveClickListener(ParentalControlFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            String toastMsg;
            int duration;
            // Any one of the four checks on the two fields selects the empty-field message, and
            // the password comparison is then skipped.
            if (EditTextHelper.textEquals(fragment.currentPasswordInput, "") ||
                    EditTextHelper.isBlank(fragment.currentPasswordInput) ||
                    EditTextHelper.textEquals(fragment.newPasswordInput, "") ||
                    EditTextHelper.isBlank(fragment.newPasswordInput)) {
                duration = Toast.LENGTH_SHORT;
                toastMsg = fragment.getResources().getString(R.string.field_cannot_empty);
            } else if (!fragment.currentPasswordInput.getText().toString().equals(AppConfig.portalPassword)) {
                duration = Toast.LENGTH_LONG;
                toastMsg = fragment.getResources().getString(R.string.enter_correct_parent_password);
            } else {
                SharedPreferences preferences = fragment.getActivity().getSharedPreferences(
                        "Preferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor;
                editor = preferences.edit();
                // The value is written to portalpass and to AppConfig.portalPassword, so the next
                // check sees it at once.
                editor.putString("portalpass", fragment.newPasswordInput.getText().toString().trim());
                editor.commit();
                AppConfig.portalPassword = fragment.newPasswordInput.getText().toString().trim();
                duration = Toast.LENGTH_SHORT;
                toastMsg = fragment.getResources().getString(R.string.password_updated_successfully);

            }
            // getActivity() supplies the toast context, and this single call shows the message
            // chosen by whichever branch ran.
            Toast.makeText(fragment.getActivity(), toastMsg, duration).show();
        }
    }
