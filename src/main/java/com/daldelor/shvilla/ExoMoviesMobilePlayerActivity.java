package com.daldelor.shvilla;

import android.app.Dialog;
import android.view.View;

import app.ui.ExoMoviesDialogDismissListener;

/**
 * The Exo movie player on a phone (opened from MoviesActivity): back asks before leaving; yes
 * releases the player and closes, no keeps playing.
 */
public class ExoMoviesMobilePlayerActivity extends ExoMoviesPlayerActivity {

    @Override
    public void onBackPressed() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_exit_player);
            dialog.findViewById(R.id.exit_yes_button).setOnClickListener(new ExoMoviesDialogDismissListener(this, dialog));
            dialog.findViewById(R.id.exit_no_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
