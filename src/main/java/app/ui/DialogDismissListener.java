/*
 * Click listener that dismisses the given dialog if it is showing. The activity argument is not
 * stored.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.daldelor.shvilla.IjkSeriesMobilePlayerActivity;

public class DialogDismissListener implements View.OnClickListener {

    public final Dialog dialog;

    public DialogDismissListener(IjkSeriesMobilePlayerActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
