package com.daldelor.shvilla;

/**
 * The Exo movie player MoviesOneActivity opens on a tablet: the same screen as the TV one.
 */
public class ExoNewMoviesPlayerActivity extends ExoMoviesPlayerActivity {
}
