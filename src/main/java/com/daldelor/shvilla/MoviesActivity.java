/*
 * Shows a movie's name and info from the launching intent in a dialog, with no layout of its own.
 * Play reads the player choice from playerPreferences under appplayer and starts the VLC or Exo
 * mobile player. Cancel and dismiss are handled by listeners given this activity.
 */
package com.daldelor.shvilla;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.MoviesDialogCancelListener;
import app.ui.MoviesDismissListener;

/**
 * A phone movie's info as a dialog: Play opens the VOD player chosen in settings
 * (playerPreferences/appplayer), Cancel closes it; the screen closes with the dialog.
 */
public class MoviesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            new AlertDialog.Builder(this)
                    .setTitle(getIntent().getStringExtra("name"))
                    .setMessage(getIntent().getStringExtra("info"))
                    .setPositiveButton(R.string.play, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Falls back to "vodexoplayer" when unset. Only the exact value
                            // "vodvlcplayer" picks VLC, and any other value goes to Exo.
                            String player = getSharedPreferences("playerPreferences", MODE_PRIVATE).getString("appplayer", "vodexoplayer");
                            // Copies the launching intent so its url, name and id extras pass to
                            // the player, and only the target class changes.
                            startActivity(new Intent(getIntent()).setClass(MoviesActivity.this,
                                    player.equals("vodvlcplayer") ? VlcMoviesMobileActivity.class : ExoMoviesMobilePlayerActivity.class));
                        }
                    })
                    .setNegativeButton(R.string.cancel, new MoviesDialogCancelListener(this))
                    .setOnDismissListener(new MoviesDismissListener(this))
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
