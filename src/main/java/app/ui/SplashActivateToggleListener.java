/*
 * Switches the splash screen between two activation inputs, using the alter button's label as its
 * only state.
 */
package app.ui;

import android.view.View;

import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SplashActivity;

public class SplashActivateToggleListener implements View.OnClickListener {
    public final SplashActivity splashActivity;

    public SplashActivateToggleListener(SplashActivity activity) {
        splashActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // If the label reads activate_with_up, upLayout is shown and the button then offers
        // activate_with_pin; any other label takes the else branch and shows the PIN field
        // instead. INVISIBLE keeps the hidden view's space in the layout.
        if (splashActivity.alterButton.getText().toString().equals(splashActivity.getResources().getString(R.string.activate_with_up))) {
            splashActivity.upLayout.setVisibility(View.VISIBLE);
            splashActivity.pinEditText.setVisibility(View.INVISIBLE);

            splashActivity.alterButton.setText(splashActivity.getResources().getString(R.string.activate_with_pin));
        } else {
            splashActivity.upLayout.setVisibility(View.INVISIBLE);
            splashActivity.pinEditText.setVisibility(View.VISIBLE);

            splashActivity.alterButton.setText(splashActivity.getResources().getString(R.string.activate_with_up));
        }
    }
}
