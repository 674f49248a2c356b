/*
 * Runs the settings screen: a list of fourteen options and a fragment container that shows the
 * screen for the option that is highlighted or tapped. onCreate picks one of three layouts and
 * list adapters for TV, tablet or phone. It then fills settingsItems in the exact order that both
 * position switches expect, wires the selection, click and key listeners, and shows the network
 * fragment by default. The key listener reaches into the shown fragment through its tag and its
 * public pinInput, confirmPinInput and submitButton fields. A menu-key counter or openadult opens
 * a PIN dialog that starts an adult activity. onActivityResult for request 79 starts installing
 * app.apk by one of three API-level paths.
 */
package com.daldelor.shvilla;

import android.Manifest;
import android.app.ActionBar;
import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.AppConfig;
import app.ui.AppInfoFragment;
import app.ui.AppUpdateFragment;
import app.ui.ChangeBackgroundFragment;
import app.ui.ClearCacheFragment;
import app.ui.HideCategoryFragment;
import app.ui.LivePlayerOptionsFragment;
import app.ui.LocaleContextWrapper;
import app.ui.LogoutFragment;
import app.ui.NetworkFragment;
import app.ui.ParentalControlFragment;
import app.ui.SettingsFragment;
import app.ui.VodPlayerFragment;

import adapters.MobileSettingsAdapter;
import adapters.TabletSettingsAdapter;
import adapters.TvSettingsAdapter;

import fragments.AutoBootFragment;
import fragments.ContentStrategyFragment;
import fragments.LanguageFragment;

import java.io.File;
import java.util.Vector;

/**
 * Every field is public. The anonymous listeners created in onCreate read these fields when they
 * are called, so the fields must be assigned before any list event can arrive.
 */
public class SettingActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Root view whose background the Glide target in onCreate sets. It gets the flat settings
     * colour while loading, on load failure, or when the Glide setup throws.
     */
    public RelativeLayout topLayout;
    public DisplayMetrics displayMetrics;
    /**
     * Read from the R.bool.isTablet resource, so the value follows the device's resource
     * qualifiers rather than a runtime check. It selects the tablet layout, adapter and window
     * flags, and which adult activity the PIN dialog opens on non-TV devices.
     */
    public boolean isTablet=false;
    public UiModeManager uiModeManager;
    /**
     * Once the first onItemSelected call has set this to true, it stays true for the life of the
     * activity. Every later highlight change then replaces the shown fragment.
     */
    public boolean selectionReady;
    public ListView settingsList;
    /**
     * Title view above the fragment container. Every write to it checks for null, so a layout
     * without R.id.current_option still shows fragments, just with no title.
     */
    public TextView currentOptionView;
    /**
     * A string's index in this vector is the case number used by both switches and by the key
     * listener's checks for 1, 5 and 6. Inserting or reordering an entry shifts all of them, and
     * the switches must then be renumbered to match.
     */
    public Vector<String> settingsItems = new Vector<String>();
    /**
     * Counts menu key presses since the dialog last opened. Only reaching 6 resets it, and other
     * keys never clear it, so the six presses need not be consecutive.
     */
    public int menuPressCount = 0;
    /**
     * Prefix for the APK path. The two newer install branches concatenate it directly with
     * "app.apk", so there it needs a trailing separator. The pre-N branch uses File(parent,
     * child), which adds one itself.
     */
    public String apkDirectory ="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 79) {
            Log.d("SettingActivity", "onActivityResult: called ");
            try {
                Log.d("SettingActivity", "installApkProgramatically: " + apkDirectory);
                // Built before the version check but used only on API 26 and later, where it opens
                // the unknown-sources screen for this one package.
                Intent settingsIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                settingsIntent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Log.d("SettingActivity", "installApkProgramatically: called0");
                    // From API 26, installing another package needs the per-app install
                    // permission. canRequestPackageInstalls reports whether the user has granted
                    // it, and only then is the installer launched.
                    boolean canInstall = getPackageManager().canRequestPackageInstalls();

                    if (!canInstall) {
                        Log.d("SettingActivity", "installApkProgramatically: called1");
                        // Request 0, whose result is ignored: backing out without granting
                        // does not bring this screen back again.
                        startActivityForResult(settingsIntent, 0);  //Open setting manage for REQUEST_INSTALL_PACKAGES
                    } else {
                        Log.d("SettingActivity", "installApkProgramatically: called2");
                        // Example: apkDirectory "/x/" gives "/x/app.apk". Without the trailing
                        // slash the same concatenation gives "/xapp.apk".
                        File file = new File(apkDirectory + "app.apk");
                        // The authority is this app's package name plus ".provider". getUriForFile
                        // throws IllegalArgumentException when the file lies outside the paths
                        // configured for that provider, and that ends in the catch below with only
                        // a log line.
                        Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        Intent installIntent = new Intent(Intent.ACTION_VIEW, contentUri);
                        installIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        // Sets the URI again together with the package-archive MIME type that the
                        // system installer matches on. Calling setData alone would clear any type.
                        installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        // setFlags replaces every flag set so far, which is why the read grant is
                        // added after it with addFlags and not before. CLEAR_TASK together with
                        // NEW_TASK starts the installer in a fresh task.
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Grants the installer read access to this one content URI. Without the
                        // grant it cannot open a file served by this app's provider.
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivityForResult(installIntent, 0);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // This authority is written out in full, while the branch above builds it
                        // from getPackageName(). Both name the same provider only while the
                        // package name is com.daldelor.shvilla.
                        Uri apkURI = FileProvider.getUriForFile(
                                SettingActivity.this,

                                "com.daldelor.shvilla.provider",
                                new File(apkDirectory + "app.apk")


                        );
                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(apkURI, "application/vnd.android.package-archive");
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Same read grant as in the API 26 branch, needed for any content URI
                        // handed to the installer.
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        startActivityForResult(installIntent, 0);
                    } else {

                        File apkFile = new File(apkDirectory, "app.apk");

                        Uri uri = Uri.fromFile(apkFile);

                        Intent installIntent = new Intent(Intent.ACTION_VIEW);
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivityForResult(installIntent, 0);
                    }
                }

            } catch (Exception ex) {
                // Any failure in the three branches ends here with only a log line and nothing
                // shown to the user. Examples are a file outside the provider paths or no activity
                // able to handle the intent.
                Log.i("SettingActivity", "" + ex.getMessage());
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        displayMetrics = new DisplayMetrics();
        // getMetrics fills densityDpi and the pixel size. densityDpi is what
        // HomeActivity.isTvDevice takes alongside the UiModeManager.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Log.d("SettingActivity", "onCreate: " + isTablet + " " + displayMetrics.densityDpi + " " + displayMetrics.density + " " + displayMetrics.widthPixels + " " + displayMetrics.heightPixels);

        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);

        // TV takes precedence over tablet: a device reported as TV gets the TV layout even when
        // isTablet is true. The same order decides the adapter below and the adult activity in the
        // PIN dialog.
        boolean isTv = HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi);

        if(isTv)
        {
            setContentView(R.layout.activity_mainsettings_tv);
        }
        else
        {
            if(isTablet){
                setContentView(R.layout.activity_mainsettings);
            }else{
                setContentView(R.layout.activity_mainsettings_mobile);
            }

        }


        // Window setup depends only on isTablet, not on the TV check. A TV whose resources mark it
        // as a tablet therefore also gets the tablet flags and hideSystemUi.
        if(isTablet)
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(8);

            // getActionBar returns the framework action bar, which can be null under an AppCompat
            // activity. The null check keeps hide from being called on nothing.
            ActionBar actionBarTab = getActionBar();
            if(actionBarTab != null)
            {
                actionBarTab.hide();
            }

            HomeActivity.hideSystemUi(this);

        }
        else
        {
            // Phones and TVs that are not tablets get fullscreen and keep-screen-on, without the
            // extra system-UI hiding done for tablets.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }


        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Starts true, and the loop flips it on the first permission not granted and stops. With
        // the single entry here the loop is one check.
        boolean hasPermissions = true;
        for (String permission : permissions) {
            // No IPC call is in progress during onCreate, so checkCallingOrSelfPermission checks
            // this app's own grant.
            int result = checkCallingOrSelfPermission(permission);
            if (!(result == PackageManager.PERMISSION_GRANTED)) {
                hasPermissions = false;
                break;
            }
        }

        // If some permissions were not granted
        if (!hasPermissions) {
            String[] requestedPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Runtime permission requests exist only from API 23. Below that, permissions are
            // granted at install time, so nothing is asked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int requestCode = 4123;
                this.requestPermissions(requestedPermissions, requestCode);
            }
        }


        // Load the settings background image
        try
        {
            topLayout = findViewById(R.id.top_relative_layout);

            // skipMemoryCache makes each opening of the screen decode the image again.
            // DiskCacheStrategy.ALL still keeps data on disk, so the repeat decode can avoid
            // reading the full source.
            Glide.with(this)
                    .load(R.drawable.app_settings)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            // Receives the decoded drawable on the main thread and replaces the
                            // placeholder colour that onLoadStarted set.
                            topLayout.setBackground(resource);
                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            topLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this,R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // The flat settings colour is shown as soon as loading starts, so the
                            // screen has a background before the image is ready.
                            topLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this,R.color.colorSettingBackground));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }catch(Exception exp){
            // Fallback when building the Glide request itself throws. It uses the same colour as
            // the load-failure path.
            topLayout.setBackgroundColor(ContextCompat.getColor(SettingActivity.this,R.color.colorSettingBackground));
           exp.printStackTrace();
        }

        // Reset just before the listener is attached, so that the listener's first call is treated
        // as the automatic one.
        selectionReady = false;


        try {
            // Clearing keeps the list at exactly these fourteen entries, whatever the vector held
            // before.
            settingsItems.clear();
            // Positions: 0 network, 1 parental control, 2 updates, 3 language, 4 app info, 5 clear
            // cache, 6 categories, 7 live player, 8 VOD player, 9 main wall, 10 content strategy,
            // 11 auto boot, 12 logout, 13 all settings.
            settingsItems.add(getResources().getString(R.string.set_network));
            settingsItems.add(getResources().getString(R.string.set_parental_control));
            settingsItems.add(getResources().getString(R.string.set_check_for_updates));
            settingsItems.add(getResources().getString(R.string.set_language_options));
            settingsItems.add(getResources().getString(R.string.set_app_info));
            settingsItems.add(getResources().getString(R.string.clear_cache));
            settingsItems.add(getResources().getString(R.string.set_manage_categories));
            settingsItems.add(getResources().getString(R.string.set_choose_live_player));
            settingsItems.add(getResources().getString(R.string.set_choose_vod_player));
            settingsItems.add(getResources().getString(R.string.set_change_main_wall));
            settingsItems.add(getResources().getString(R.string.set_content_strategy));
            settingsItems.add(getResources().getString(R.string.auto_boot));
            settingsItems.add(getResources().getString(R.string.logout1));
            settingsItems.add(getResources().getString(R.string.set_all_settings));
        }catch(Exception e){
           e.printStackTrace();
        }






        settingsList = findViewById(R.id.settings_lv);

        // Same device test and precedence as the layout choice, so each layout is paired with its
        // own adapter. isTvDevice is called again here with the same inputs rather than reusing
        // isTv.
        if(HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi)){
            settingsList.setAdapter(new TvSettingsAdapter(this, settingsItems));
        }else{
            if(isTablet){
                settingsList.setAdapter(new TabletSettingsAdapter(this, settingsItems));
            }else{
                settingsList.setAdapter(new MobileSettingsAdapter(this, settingsItems));
            }
        }


        // Fires when D-pad or trackball navigation moves the highlighted row, so on a TV the shown
        // screen follows the highlight without a click. In touch mode the list keeps no selection,
        // and taps go through the click listener instead.
        settingsList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // The first selection event comes from the list itself, not from the user
                if (selectionReady) {

                    // Each case builds a new fragment and replaces the container's content. These
                    // cases must stay identical to the click switch, including the tags at cases
                    // 1, 5 and 6.
                    switch (position) {
                        case 0:
                            try{
                                NetworkFragment networkFragment = new NetworkFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // replace removes whatever fragment the container holds, so only
                                // one options screen exists at a time. A null tag means this
                                // fragment cannot be found by tag later.
                                transaction.replace(R.id.settings_frame_container,networkFragment,null);
                                // commit is asynchronous. The fragment is attached on a later
                                // main-thread pass, and only after that can findFragmentByTag
                                // return it.
                                transaction.commit();
                                if(currentOptionView != null){
                                    // The title comes from the same string resource as the list
                                    // entry at this position, so the row and the title agree.
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_network));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 1:
                            try{
                                // A fresh fragment is created on every selection, so PIN digits
                                // typed earlier are gone when the highlight leaves this row and
                                // comes back.
                                ParentalControlFragment parentalControlFragment = new ParentalControlFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // This tag is the one the key listener looks up with
                                // getSupportFragmentManager().findFragmentByTag("FragmentParentalControl"); changing one without the other
                                // stops the D-pad jump into the PIN fields.
                                transaction.replace(R.id.settings_frame_container,parentalControlFragment,"FragmentParentalControl");
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_parental_control));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 2:
                            try{
                                AppUpdateFragment appUpdateFragment = new AppUpdateFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,appUpdateFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_check_for_updates));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 3:
                            try{
                                LanguageFragment languageFragment = new LanguageFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,languageFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_language_options));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 4:
                            try{
                                AppInfoFragment appInfoFragment = new AppInfoFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,appInfoFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_app_info));
                                }
                            }catch(Exception e){
                              e.printStackTrace();
                            }


                            break;
                        case 5:
                            try{
                                ClearCacheFragment clearCacheFragment = new ClearCacheFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // The key listener's position-5 branch looks this tag up. Renaming
                                // it needs the same change there and in the click switch.
                                transaction.replace(R.id.settings_frame_container,clearCacheFragment,"FragmentClearCache");
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.clear_cache));
                                }
                            }catch(Exception e){
                              e.printStackTrace();
                            }


                            break;
                        case 6:
                            try{
                                HideCategoryFragment hideCategoryFragment = new HideCategoryFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                // "HideCatFragment" pairs with the key listener's position-6
                                // lookup in the same way.
                                transaction.replace(R.id.settings_frame_container,hideCategoryFragment,"HideCatFragment");
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_manage_categories));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 7:
                            try{
                                LivePlayerOptionsFragment livePlayerOptionsFragment = new LivePlayerOptionsFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,livePlayerOptionsFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_live_player));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 8:
                            try{
                                VodPlayerFragment vodPlayerFragment = new VodPlayerFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,vodPlayerFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_vod_player));
                                }
                            }catch(Exception e){
                              e.printStackTrace();
                            }


                            break;
                        case 9:
                            try{
                                ChangeBackgroundFragment changeBackgroundFragment = new ChangeBackgroundFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,changeBackgroundFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_change_main_wall));
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }


                            break;

                        case 10:

                            try{
                                ContentStrategyFragment contentStrategyFragment = new ContentStrategyFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,contentStrategyFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_content_strategy));
                                }
                            }catch(Exception e){
                               e.printStackTrace();
                            }


                            break;
                        case 11:
                            try{
                                AutoBootFragment autoBootFragment = new AutoBootFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,autoBootFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.auto_boot));
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }


                            break;
                        case 12:
                            try{
                                // Moving the highlight onto this row is enough to show the logout
                                // screen. This switch only swaps the view, and any action is left
                                // to LogoutFragment.
                                LogoutFragment logoutFragment = new LogoutFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,logoutFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.logout1));
                                }
                            }catch(Exception e){
                              e.printStackTrace();
                            }


                            break;
                        case 13:
                            try{
                                // Position 13 is the last entry. Positions outside 0 to 13 match
                                // no case, and the current fragment stays.
                                SettingsFragment settingsFragment = new SettingsFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.settings_frame_container,settingsFragment,null);
                                transaction.commit();
                                if(currentOptionView != null){
                                    currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_all_settings));
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }


                            break;
                    }
                }

                // Set after the switch, so the first call only arms the listener. Example: the
                // list reports position 0 when first laid out, that call is skipped, and a later
                // move to position 3 shows LanguageFragment.
                selectionReady = true;
            }

            // Nothing is done when the selection is lost, so the last fragment stays visible.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The listener returns false for every key, so the list still handles each key itself
        // after any focus change made here.
        settingsList.setOnKeyListener(new View.OnKeyListener(){

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // D-pad right moves focus from the list into the PIN fields of the shown fragment
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    if (settingsList != null)
                    {
                        // The highlighted row, or INVALID_POSITION when none is highlighted, for
                        // example in touch mode.
                        int selectedIndex = settingsList.getSelectedItemPosition();

                        // Only positions 1, 5 and 6 are handled. Any other row lets D-pad right
                        // fall through to the list's own handling with no focus change made here.
                        if (selectedIndex != AdapterView.INVALID_POSITION)
                        {

                            if(selectedIndex == 1)
                            {
                                // findFragmentByTag returns null unless the parental control
                                // fragment is attached, for example while a different screen is
                                // shown. Within this class only that fragment is given this tag,
                                // so the cast matches it.
                                ParentalControlFragment fragment = (ParentalControlFragment) getSupportFragmentManager().findFragmentByTag("FragmentParentalControl");
                                if(fragment != null)
                                {
                                    try
                                    {
                                        // If either field is null, nothing is focused and focus
                                        // stays on the list.
                                        if(fragment.pinInput != null && fragment.confirmPinInput != null)
                                        {
                                            // Trace: PIN "1234" with confirm "12" focuses
                                            // confirmPinInput, and both four characters long
                                            // focuses submitButton. PIN "12" with confirm "1234"
                                            // focuses pinInput, and both empty also focuses
                                            // pinInput.
                                            if (!fragment.pinInput.getText().toString().isEmpty() && fragment.pinInput.getText().length() == 4)
                                            {
                                                if (!fragment.confirmPinInput.getText().toString().isEmpty() && fragment.confirmPinInput.getText().length() == 4)
                                                {
                                                    // submitButton is not null-checked here. If it is
                                                    // null, the call throws into the catch below and
                                                    // focus stays on the list.
                                                    fragment.submitButton.requestFocus();
                                                }
                                                else
                                                {
                                                    fragment.confirmPinInput.requestFocus();
                                                }
                                            }
                                            else
                                            {
                                                if((fragment.pinInput.getText().length() != 4) && fragment.confirmPinInput.getText().length() == 4)
                                                {
                                                    fragment.pinInput.requestFocus();
                                                }
                                                else if((fragment.pinInput.getText().length() == 4) && (fragment.confirmPinInput.getText().length() != 4))
                                                {
                                                    fragment.confirmPinInput.requestFocus();
                                                }
                                                else
                                                {
                                                    fragment.pinInput.requestFocus();
                                                }


                                            }
                                        }

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }else if(selectedIndex == 5)
                            {
                                // Position 5 needs a single four-character PIN. A full PIN sends
                                // focus to submitButton, and anything else sends it to pinInput.
                                ClearCacheFragment fragment = (ClearCacheFragment) getSupportFragmentManager().findFragmentByTag("FragmentClearCache");
                                if(fragment != null)
                                {

                                    try
                                    {
                                        if(fragment.pinInput != null)
                                        {
                                            if(!fragment.pinInput.getText().toString().isEmpty() && fragment.pinInput.getText().length() == 4)
                                            {
                                                fragment.submitButton.requestFocus();
                                            }
                                            else
                                            {
                                                fragment.pinInput.requestFocus();
                                            }
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }
                            else if(selectedIndex == 6)
                            {
                                // Position 6 applies the same one-field rule as position 5, to the
                                // categories fragment found by its own tag.
                                HideCategoryFragment fragment = (HideCategoryFragment) getSupportFragmentManager().findFragmentByTag("HideCatFragment");
                                if(fragment != null)
                                {

                                    try
                                    {
                                        if(fragment.pinInput != null)
                                        {
                                            if(!fragment.pinInput.getText().toString().isEmpty() && fragment.pinInput.getText().length() == 4)
                                            {
                                                fragment.submitButton.requestFocus();
                                            }
                                            else
                                            {
                                                fragment.pinInput.requestFocus();
                                            }
                                        }
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }


                        }

                    }
                }
                return false;
            }
        });

        // Receives touch taps and D-pad centre or enter presses on a row. Unlike the selection
        // listener it has no first-call gate, so tapping the row already shown rebuilds that
        // fragment from scratch.
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Same position-to-fragment mapping as the selection switch. A case added to only
                // one of them would make taps and D-pad moves show different screens for the same
                // row.
                switch(position){
                    case 0:
                        try{
                            NetworkFragment networkFragment = new NetworkFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,networkFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_network));
                            }
                        }catch(Exception e){
                          e.printStackTrace();
                        }


                        break;
                    case 1:
                        try{
                            ParentalControlFragment parentalControlFragment = new ParentalControlFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Same tag as the selection case, so a fragment opened by a tap is
                            // also found when D-pad right is pressed.
                            transaction.replace(R.id.settings_frame_container,parentalControlFragment,"FragmentParentalControl");
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_parental_control));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                    case 2:
                        try{
                            AppUpdateFragment appUpdateFragment = new AppUpdateFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,appUpdateFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_check_for_updates));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                    case 3:
                        try{
                            LanguageFragment languageFragment = new LanguageFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,languageFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_language_options));
                            }
                        }catch(Exception e){
                          e.printStackTrace();
                        }


                        break;
                    case 4:
                        try{
                            AppInfoFragment appInfoFragment = new AppInfoFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,appInfoFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_app_info));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }


                        break;
                    case 5:
                        try{
                            ClearCacheFragment clearCacheFragment = new ClearCacheFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Tag shared with the selection case and the key listener, so the
                            // position-5 focus jump works however the screen was opened.
                            transaction.replace(R.id.settings_frame_container,clearCacheFragment,"FragmentClearCache");
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.clear_cache));
                            }
                        }catch(Exception e){
                          e.printStackTrace();
                        }


                        break;
                    case 6:
                        try{
                            HideCategoryFragment hideCategoryFragment = new HideCategoryFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // Tag shared with the selection case and the key listener's position-6
                            // lookup.
                            transaction.replace(R.id.settings_frame_container,hideCategoryFragment,"HideCatFragment");
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_manage_categories));
                            }
                        }catch(Exception e){
                          e.printStackTrace();
                        }


                        break;
                    case 7:
                        try{
                            LivePlayerOptionsFragment livePlayerOptionsFragment = new LivePlayerOptionsFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,livePlayerOptionsFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_live_player));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                    case 8:
                        try{
                            VodPlayerFragment vodPlayerFragment = new VodPlayerFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,vodPlayerFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_choose_vod_player));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                    case 9:
                        try{
                            ChangeBackgroundFragment changeBackgroundFragment = new ChangeBackgroundFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,changeBackgroundFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_change_main_wall));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                    case 10:
                        try{
                            ContentStrategyFragment contentStrategyFragment = new ContentStrategyFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,contentStrategyFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_content_strategy));
                            }
                        }catch(Exception e){
                          e.printStackTrace();
                        }


                        break;
                    case 11:
                        try{
                            AutoBootFragment autoBootFragment = new AutoBootFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,autoBootFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.auto_boot));
                            }
                        }catch(Exception e){
                          e.printStackTrace();
                        }


                        break;
                    case 12:
                        try{
                            LogoutFragment logoutFragment = new LogoutFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,logoutFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.logout1));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                    case 13:
                        try{
                            // Last mapped position. A position above 13 matches no case and leaves
                            // the current screen in place.
                            SettingsFragment settingsFragment = new SettingsFragment();
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.settings_frame_container,settingsFragment,null);
                            transaction.commit();
                            if(currentOptionView != null){
                                currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_all_settings));
                            }
                        }catch(Exception e){
                           e.printStackTrace();
                        }


                        break;
                }
            }
        });



        // Looked up only after the listeners are attached. They read the field when they are
        // called and check it for null, and the default title below also uses it.
        currentOptionView = findViewById(R.id.current_option);

        TextView settingsText = findViewById(R.id.settings_text);

        Typeface fontFace = Typeface.createFromAsset(getAssets(), "santor.otf");

        settingsText.setTypeface(fontFace);


        // Show the network settings by default
        NetworkFragment networkFragment = new NetworkFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Runs on every creation, including re-creation after a configuration change, so the
        // network screen replaces whatever fragment the system restored into the container.
        transaction.replace(R.id.settings_frame_container,networkFragment,null);
        transaction.commit();
        // Keeps the title in step with the default screen, matching what case 0 shows.
        if(currentOptionView != null){
            currentOptionView.setText(SettingActivity.this.getResources().getString(R.string.set_network));
        }
    }


    @Override
    public void attachBaseContext(final Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        try {
            // Pressing the menu key six times opens the adult PIN dialog
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                menuPressCount++;
                if (menuPressCount == 6) {
                    menuPressCount = 0;
                    showPinDialog();
                }
            }
        } catch (final Exception e) {

           e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignores its View argument and opens the same dialog as the menu-key route. A public void
     * method taking a single View is the form that a layout's onClick attribute calls.
     */
    public void openadult(View view) {
        try {
            showPinDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts focus back on the options list. Any exception, such as settingsList still being null
     * before onCreate has run, is printed and ignored.
     */
    public void focusSettingsList()
    {

        try
        {
            settingsList.requestFocus();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Each call builds and shows a new Dialog. The dialog closes only on a correct PIN or Cancel,
     * so a wrong entry keeps it open for another try.
     */
    public void showPinDialog(){

        try {

            final Dialog dialog = new Dialog(SettingActivity.this);
            // Inflated with a null parent, so the root view's own layout_ attributes are not
            // applied. setContentView then attaches it to the dialog window.
            View promptsView = getLayoutInflater().inflate(R.layout.lock_dialog, null);
            final EditText pinEditText = promptsView.findViewById(R.id.lock_et);
            final Button okButton = promptsView.findViewById(R.id.lock_ok_button);
            Button cancelButton = promptsView.findViewById(R.id.lock_cancel_button);
            // no title bar
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            //set  view to the dialog
            dialog.setContentView(promptsView);
            // A transparent window background lets the inflated layout's own drawing show instead
            // of the default dialog frame.
            try{
                // transparent dialog background
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }catch(Exception e)
            {
                e.printStackTrace();
            }

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Three outcomes: empty input shows "Field cannot be empty", a match starts
                    // the adult screen and closes the dialog, and any other text shows "Incorrect
                    // Pin" and stays in the field.
                    String pin = pinEditText.getText().toString();
                    if(!pin.isEmpty())
                    {
                        // The match is exact and case-sensitive against AppConfig.portalPassword. The
                        // empty check above keeps an empty input from ever reaching this
                        // comparison.
                        if (pin.equals(AppConfig.portalPassword))
                        {
                            // Same TV-then-tablet order as the layout choice. TV and tablet both
                            // get AdultActivity, and only a device that is neither gets
                            // AdultsMobileActivity.
                            if(HomeActivity.isTvDevice(uiModeManager, displayMetrics.densityDpi))
                            {
                                startActivity(new Intent(SettingActivity.this, AdultActivity.class));
                            }
                            else
                            {
                                if(!isTablet)
                                {
                                    startActivity(new Intent(SettingActivity.this, AdultsMobileActivity.class));
                                }
                                else
                                {
                                    startActivity(new Intent(SettingActivity.this, AdultActivity.class));
                                }

                            }

                            // Dismissed after startActivity, so the dialog is gone when the user
                            // comes back to this screen from the adult activity.
                            if(dialog.isShowing())
                            {
                                dialog.dismiss();
                            }

                        }
                        else
                        {
                            Toast.makeText(SettingActivity.this, "Incorrect Pin", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(SettingActivity.this, "Field cannot be empty", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShowing keeps dismiss from being called on a dialog that has already
                    // closed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();

        }catch(Exception e){
           // A failure while building the dialog, such as a view missing from lock_dialog, is
           // printed, and no dialog appears.
           e.printStackTrace();
        }
    }
}
