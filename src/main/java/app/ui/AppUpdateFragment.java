/*
 * Shows the app update screen and runs the update from check to install. onCreateView picks a TV,
 * tablet or phone layout, shows the app version and up to two MAC ids, and sends a Volley GET
 * whose URL is a decrypted base plus the current version. UpdateCheckCallback then either calls
 * showNoUpdate, or shows the button and stores downloadUrl. A click checks the storage permission
 * (asking first if it is missing), then runs DownloadTask, which writes app.apk under the files
 * directory and calls installApk. installApk picks the install intent by API level; on O and later
 * it may first open the unknown-sources settings screen, and onActivityResult retries the install
 * from there.
 */
package app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.daldelor.shvilla.HomeActivity;
import com.daldelor.shvilla.R;
import com.daldelor.shvilla.SettingActivity;
import com.daldelor.shvilla.StringCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdateFragment extends Fragment {

    public boolean isTablet;
    public DisplayMetrics displayMetrics;
    /**
     * Kept on the fragment so the progress dialog's Cancel button can cancel the running task. A
     * new task replaces it on each download.
     */
    public AppUpdateFragment.DownloadTask downloadTask = null;
    /**
     * Stays empty until UpdateCheckCallback reads the "file" field of the update response. An
     * empty value makes new URL throw inside DownloadTask, which leads to the cannot-download
     * toast.
     */
    public String downloadUrl = "";
    /**
     * DownloadTask sets this to the files directory plus "/download/". installApk appends
     * "app.apk" to it, so the trailing slash matters and the install must run after the download.
     */
    public String downloadPath = "";
    /**
     * These three views are set in onCreateView and read by UpdateCheckCallback and showNoUpdate,
     * which null-check them before use.
     */
    public Button updateButton;
    public TextView updateStatusText;
    public RelativeLayout loadingLayout;

    public static final int DEFAULT_CODE = 0;
    /**
     * Matched in onRequestPermissionsResult so the download resumes after the storage permission
     * dialog.
     */
    private static final int REQUEST_STORAGE_PERMISSION = 4123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view;

        isTablet = getResources().getBoolean(R.bool.isTablet);


        // Screen density is needed next by HomeActivity.isTvDevice.
        displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The TV check runs first, so a TV device gets the TV layout even when isTablet is true.
        if (HomeActivity.isTvDevice((UiModeManager) this.getActivity().getSystemService(Context.UI_MODE_SERVICE), displayMetrics.densityDpi)) {
            view = inflater.inflate(R.layout.fragment_fragment_update_tv, container, false);
        } else if (isTablet) {
            view = inflater.inflate(R.layout.fragment_fragment_update, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_fragment_update_mobile, container, false);
        }

        // If any view lookup or listener setup here throws, the view is returned early and the
        // update request below is never sent.
        try {
            updateButton = view.findViewById(R.id.getupdate_button);

            updateStatusText = view.findViewById(R.id.update_checking_text);
            loadingLayout = view.findViewById(R.id.update_loadinglayout);


            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Only one permission is checked, and the loop stops at the first one that
                        // is not granted.
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

                        boolean hasPermissions = true;
                        for (String permission : permissions) {
                            int result = getActivity().checkCallingOrSelfPermission(permission);
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                hasPermissions = false;
                                break;
                            }
                        }

                        // Without the permission the click only asks for it. If the user grants
                        // it, the download starts from onRequestPermissionsResult instead.
                        if (!hasPermissions) {
                            requestStoragePermission(AppUpdateFragment.this);
                            return;
                        }
                        // A fresh task is built each time because an AsyncTask instance can be
                        // executed only once.
                        downloadTask = new DownloadTask(getActivity());
                        downloadTask.execute(downloadUrl);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            TextView appversion = view.findViewById(R.id.appversioninfo);
            TextView app_mac1 = view.findViewById(R.id.app_mac1);
            TextView app_mac2 = view.findViewById(R.id.app_mac2);

            // a failure while reading the version also skips the MAC id texts
            try {
                // The version is stored in AppConfig because the update request URL below appends
                // it.
                AppConfig.appVersion = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                appversion.setText(getResources().getString(R.string.application_version) + AppConfig.appVersion);
                // Index 0 is read directly. The second id is optional and falls back to the no-MAC
                // text when it is missing or empty.
                String[] macIds = MacAddressHelper.getMacAddresses(getActivity());
                String secondMacId = macIds.length > 1 ? macIds[1] : null;
                String macId = macIds[0];

                app_mac1.setText((macId != null && !macIds[0].isEmpty() ? "" + macIds[0] : getResources().getString(R.string.no_macid_available)));
                app_mac2.setText((secondMacId != null && !secondMacId.isEmpty() ? "" + secondMacId : getResources().getString(R.string.no_macid_available)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // D-pad left on the button moves focus to the host SettingActivity's settings list.
            // Returning false lets the key event continue to normal handling.
            updateButton.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                        ((SettingActivity) getActivity()).focusSettingsList();
                    }
                    return false;
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            return view;
        }

        try {
            // The request URL is the decrypted base with the version appended; for version "2.1"
            // it ends in "2.1". The response body goes to UpdateCheckCallback and errors go to
            // StackTraceErrorListener.
            StringRequest mStringRequest = new StringRequest(Request.Method.GET, StringCipher.decrypt("_-RMdsKA36l7meiPalXrEr6U1viBPHXUnt_ZQdPtIxyxtg-BCRRSV9bjHGYrbug2u92LPmwV59tYRchwLKGvSA==", "changeweatherset".getBytes()) + AppConfig.appVersion, new UpdateCheckCallback(this), new StackTraceErrorListener(this));
            Volley.newRequestQueue(getActivity()).add(mStringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;

    }


    /**
     * Static and takes the fragment so the click listener can call it. Below API M nothing is
     * requested, because permissions there are granted at install time.
     */
    public static void requestStoragePermission(final AppUpdateFragment fragment) {
        final String[] PERMISSIONS_STORAGE = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.requestPermissions(PERMISSIONS_STORAGE, REQUEST_STORAGE_PERMISSION);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result is checked, which matches the single permission requested.
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadTask = new AppUpdateFragment.DownloadTask(getActivity());
                downloadTask.execute(downloadUrl);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The toast shows only when the system would still show a rationale, that is,
                    // when the user denied without choosing never ask again.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.oops_you_denied_permission), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        }
    }


    /**
     * Downloads the URL into app-private storage and reports percent progress to a horizontal
     * dialog. The result is downloadPath on success, "shut" when the server gives no content
     * length, or null on any exception.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {

        public Context context;
        public ProgressDialog progressDialog;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {

            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getResources().getString(R.string.downloading_application));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The maximum is 100 to match the percent strings published by doInBackground.
            progressDialog.setMax(100);
            // The dialog cannot be closed with Back, so the Cancel button is the only way out.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // After cancel, the read loop stops at its next isCancelled check, and
                    // onCancelled runs instead of onPostExecute.
                    downloadTask.cancel(true);
                }
            });
            // A failure to show the dialog is ignored, and the download still runs.
            try {
                progressDialog.show();
            } catch (Exception e) {
            }

            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... urls) {
            try {

                URL url = new URL(urls[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                int fileLength = connection.getContentLength();

                // A length of -1 means unknown. The percent calculation below divides by the
                // length, so the download is refused with "shut".
                if (fileLength == -1) {
                    return "shut";
                }
                // This is written on the background thread, and installApk reads it afterwards.
                downloadPath = context.getFilesDir() + "/download/";
                Log.d("app Path", downloadPath);
                File directory = new File(downloadPath);
                directory.mkdirs();
                File file = new File(directory, "app.apk");
                // An old app.apk is removed before the new download is written in its place.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];

                int count = 0;
                long total = 0;

                while ((count = inputStream.read(buffer)) != -1) {
                    // Cancelling leaves a partial file and skips the install.
                    if (isCancelled()) {
                        break;
                    }
                    total += count;
                    // total is a long so total*100 does not overflow. For example, 512000 of
                    // 1024000 bytes gives "50".
                    publishProgress("" + (int) ((total * 100) / fileLength));
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.close();
                inputStream.close();

                // The installer is launched from the background thread, and only when the whole
                // stream has been read.
                if (!isCancelled()) {
                    installApk();
                }
                return downloadPath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("Robin", "exception in oncancelled of asynk " + e.getLocalizedMessage());
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Progress arrives as a string and is parsed back to an int in the range 0 to 100.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(String filepath) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Log.d("Robin", "Exception in on post execute . " + e.getLocalizedMessage());
            }
            // null comes from an exception and "shut" from an unknown length. Both show the
            // cannot-download toast, while a real path shows nothing.
            if (filepath == null || filepath.equalsIgnoreCase("null") || filepath.isEmpty() || filepath.equals("shut")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.sorry_app_cannot_download_at_moment), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Request code for the unknown-sources settings screen opened by installApk.
     */
    private static final int REQUEST_INSTALL_PERMISSION = 79;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the settings screen, the install is retried only if the permission is now
        // granted. Otherwise nothing happens.
        if (requestCode == REQUEST_INSTALL_PERMISSION && getActivity().getPackageManager().canRequestPackageInstalls()) {
            Log.d("FragmentUpdate", "onActivityResult: called ");
            installApk();
        }
    }

    /**
     * Launches the system installer for downloadPath + "app.apk". Exceptions are only logged.
     */
    public final void installApk() {
        try {
            Uri uri;
            Intent intent;
            Log.d("FragmentUpdate", "installApkProgramatically: " + downloadPath);


            // Built on every API level but used only on the O and later branch.
            Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                    .setData(Uri.parse(String.format("package:%s", getActivity().getPackageName())));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("FragmentUpdate", "installApkProgramatically: called0");
                if (!getActivity().getPackageManager().canRequestPackageInstalls()) {
                    Log.d("FragmentUpdate", "installApkProgramatically: called1");
                    // Returns without installing. onActivityResult calls installApk again once the
                    // user allows installs.
                    startActivityForResult(permissionIntent, REQUEST_INSTALL_PERMISSION);
                    return;
                } else {
                    Log.d("FragmentUpdate", "installApkProgramatically: called2");
                    // The FileProvider authority is the package name plus ".provider", and the
                    // read grant below lets the installer open the content URI.
                    uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", new File(downloadPath + "app.apk"));
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Intent promptInstall = new Intent(Intent.ACTION_VIEW);

                promptInstall.setDataAndType(FileProvider.getUriForFile(getActivity(),
                        "com.daldelor.shvilla.provider",
                        new File(downloadPath + "app.apk")),
                        "application/vnd.android.package-archive");
                promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // This branch launches its own intent and returns, so the shared start below only
                // serves the O and pre-N branches.
                startActivityForResult(promptInstall, 0);
                return;
            } else {
                File fileLocation = new File(downloadPath, "app.apk");
                uri = Uri.fromFile(fileLocation);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            Log.i("FragmentUpdate", "" + e.getMessage());
        }

    }


    /**
     * Hides the spinner and the button and shows the no-update text. UpdateCheckCallback calls
     * this for a "[]" body and for any failure.
     */
    public void showNoUpdate() {
        try {
            if (updateStatusText != null) {
                updateStatusText.setText(getResources().getString(R.string.no_update_available));
            }
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (updateButton != null) {
                updateButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
