/*
 * Runs on any broadcast the receiver gets and acts only on BOOT_COMPLETED. It starts
 * SplashActivity when currentbootornot in setautobootoption equals setyes; the default setno keeps
 * it off.
 */
package com.daldelor.shvilla;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the app after the device boots when auto boot is set (setautobootoption/currentbootornot).
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && context.getSharedPreferences("setautobootoption", Context.MODE_PRIVATE).getString("currentbootornot", "setno").equals("setyes")) {
            // FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an
            // Activity.
            context.startActivity(new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
