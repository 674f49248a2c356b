package q4;

/**
 * The player screens' time helper: a position as m:ss text and as a percentage of the duration.
 */
public class a_2 {

    /** 95000 ms reads "1:35". */
    public String y(long ms) {
        long seconds = ms / 1000;
        return (seconds / 60) + ":" + (seconds % 60 < 10 ? "0" : "") + (seconds % 60);
    }

    /** pos as a whole percentage of dur (dur must be above 0). */
    public int s(long pos, long dur) {
        return (int) (pos * 100 / dur);
    }
}
