/*
 * Finishes the movies activity whenever its dialog is dismissed, which also covers a cancel
 * because a cancelled dialog is dismissed too.
 */
package app.ui;

import android.content.DialogInterface;

import com.daldelor.shvilla.MoviesActivity;

public class MoviesDismissListener implements DialogInterface.OnDismissListener{
    public final MoviesActivity activity;

    public MoviesDismissListener(MoviesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
