package app.ui;

public class AppConfig {
    public static String serverUrl = "";
    public static String activeServerUrl = "";
    public static String apiPath = "/player_api.php";
    public static String seriesApiPath = "/player_api.php";
    public static String username = "";
    public static String password = "";
    public static String keyPrefix = "";
    /** Put before the names of blocked categories and saved live categories/channels. */
    public static String profileKey = "";
    public static String appVersion = "";
    public static String latitude = "";
    public static String longitude = "";
    public static String portalPassword = "";
    public static String updateApkUrl = "";
    public static int selectedPosition = -1;
    /** Where live streams are played from: streamBaseUrl/username/password/streamId. */
    public static String streamBaseUrl = "";
    /** Remote keys the player screens react to. */
    public static int infoKeyCode = android.view.KeyEvent.KEYCODE_INFO;
    public static int guideKeyCode = android.view.KeyEvent.KEYCODE_GUIDE;
    /** The logged-in account: the key its dates are stored under, and its expiry date as shown. */
    public static String userKey = "";
    public static String expiryDate = "";
    /** Extra text added to the device info the launcher collects. */
    public static String extraDeviceInfo = "";
}
