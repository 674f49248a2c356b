package app.core;

/**
 * The player screens' time helper: a position as m:ss text and as a percentage of the duration.
 */
public class TimeHelper {

    /** 95000 ms reads "1:35". */
    public String formatTime(long ms) {
        long seconds = ms / 1000;
        return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
    }

    /** pos as a whole percentage of dur (dur must be above 0). */
    public int percent(long pos, long dur) {
        return (int) (pos * 100 / dur);
    }
}
