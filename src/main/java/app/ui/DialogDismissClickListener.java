/*
 * Click handler that closes a dialog, then releases the series player and finishes the player
 * activity.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.daldelor.shvilla.IjkSeriesMobilePlayerActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    private final IjkSeriesMobilePlayerActivity activity;
    private final Dialog dialog;

    public DialogDismissClickListener(IjkSeriesMobilePlayerActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Any exception is caught and only printed, so a failure in an earlier step skips the
        // steps after it.
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            activity.releasePlayer();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
