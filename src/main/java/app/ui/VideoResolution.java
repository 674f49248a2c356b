package app.ui;

/** The resolution label for a video width. */
public class VideoResolution {

    public static String fromWidth(int width) {
        if (width >= 3840) {
            return "4K";
        }
        if (width >= 1920) {
            return "FHD";
        }
        if (width >= 1280) {
            return "HD";
        }
        return "SD";
    }
}
