/*
 * Dialog button handler that cancels its dialog; the activity argument is not kept.
 */
package app.ui;

import android.content.DialogInterface;

import com.daldelor.shvilla.MoviesActivity;

public class MoviesDialogCancelListener implements DialogInterface.OnClickListener {
    public MoviesDialogCancelListener(MoviesActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
