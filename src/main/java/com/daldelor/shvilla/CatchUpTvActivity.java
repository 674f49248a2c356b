package com.daldelor.shvilla;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by HomeActivity.openLiveCatalog for "catchup"; nothing in the app passes it yet.
 */
public class CatchUpTvActivity extends AppCompatActivity {
}
