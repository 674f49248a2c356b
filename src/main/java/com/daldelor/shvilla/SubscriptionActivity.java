package com.daldelor.shvilla;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Holds the subscription status flag that the account page reads.
 */
public class SubscriptionActivity extends AppCompatActivity {

    public static int statusFlag = 0;
}
