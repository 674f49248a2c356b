/*
 * Queries the PackageManager for activities matching MAIN with CATEGORY_LAUNCHER and shows their
 * labels in app_list in the returned order. A click launches the package of the entry at that
 * position through getLaunchIntentForPackage.
 */
package com.daldelor.shvilla;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Vector;

/**
 * Lists the launchable apps of the device; choosing one starts it.
 */
public class AppListActivity extends AppCompatActivity {

    /**
     * Static, so the last clicked position outlives this activity instance; it stays -1 until a
     * click.
     */
    public static int selectedPosition = -1;

    public List<ResolveInfo> apps;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The order of this list defines the list positions, since names is built from it in
            // the same order.
            apps = getPackageManager().queryIntentActivities(intent, 0);
            Vector<String> names = new Vector<>();
            for (ResolveInfo app : apps) {
                names.add(app.loadLabel(getPackageManager()).toString());
            }
            ListView appList = findViewById(R.id.app_list);
            appList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        selectedPosition = position;
                        // getLaunchIntentForPackage returns null when a package has no launch
                        // intent; startActivity then throws, and the catch only prints it.
                        startActivity(getPackageManager().getLaunchIntentForPackage(apps.get(position).activityInfo.packageName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
