/*
 * Click handler that closes ExoMoviesMobilePlayerActivity from a dialog. It dismisses the dialog
 * if it is showing, releases the player and finishes the activity, in that order.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import com.daldelor.shvilla.ExoMoviesMobilePlayerActivity;

public class ExoMoviesDialogDismissListener implements View.OnClickListener {

        public final ExoMoviesMobilePlayerActivity activity;
        public final Dialog dialog;

        public ExoMoviesDialogDismissListener(ExoMoviesMobilePlayerActivity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Runs after the dismiss. An exception in any step is printed, and the steps after
                // it are skipped, so the activity may stay open.
                activity.releasePlayer();
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
