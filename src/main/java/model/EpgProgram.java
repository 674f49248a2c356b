/*
 * Builds one programme guide entry from a JSON listing. The title and description are decoded from
 * base64, and the start and end times are parsed, shifted by a millisecond offset and formatted
 * for display. Every public overload ends in the four-argument fromJson. parse and
 * fromJsonWithOptions first set a time zone on the caller's input format, which changes that
 * object for its later uses. progress and toString then work only from the stored times and title.
 */
package model;

import android.util.Base64;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class EpgProgram {
    public String title;
    public String description;
    public String startTime;
    public String endTime;
    /**
     * Epoch milliseconds after the offset is applied; progress uses these, while the displayed
     * times are derived from them.
     */
    public long startMillis;
    public long endMillis;

    /**
     * Reads one "epg_listings" entry (base64 title and description, "start" and "end" read with
     * input), shifted by offsetMillis, with the times shown in output; null when it does not parse.
     */
    public static EpgProgram fromJson(JSONObject json, SimpleDateFormat input, SimpleDateFormat output, long offsetMillis) {
        try {
            EpgProgram program = new EpgProgram();
            program.title = new String(Base64.decode(json.getString("title"), Base64.DEFAULT), "UTF-8");
            program.description = new String(Base64.decode(json.optString("description"), Base64.DEFAULT), "UTF-8");
            // Without a time zone set on input, SimpleDateFormat parses in the device's default
            // zone; the offset is then added, for example 3600000 moves the time one hour later.
            program.startMillis = input.parse(json.getString("start")).getTime() + offsetMillis;
            program.endMillis = input.parse(json.getString("end")).getTime() + offsetMillis;
            program.startTime = output.format(new Date(program.startMillis));
            program.endTime = output.format(new Date(program.endMillis));
            return program;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static EpgProgram fromJson(JSONObject json, long offsetMillis) {
        // Creates new formats on every call, so no format object is shared between calls; times
        // are shown as hour and minute only.
        return fromJson(json, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"), new SimpleDateFormat("HH:mm"), offsetMillis);
    }

    public static EpgProgram parseWithOffset(JSONObject json, long offsetMillis) {
        // Has the same result as the two-argument fromJson.
        return fromJson(json, offsetMillis);
    }

    /** The source times are in timeZone; the listing shows start and end in target. */
    public static EpgProgram parse(JSONObject json, SimpleDateFormat source, SimpleDateFormat target, TimeZone timeZone, SimpleDateFormat dayFormat, SimpleDateFormat clockFormat, long timeShift) {
        // Sets the zone on the caller's source format, so it stays set for that object's later
        // uses; dayFormat and clockFormat are not read.
        source.setTimeZone(timeZone);
        return fromJson(json, source, target, timeShift);
    }

    public static EpgProgram fromJsonWithOptions(JSONObject json, TimeZone timeZone, int hourOffset, int minuteOffset, SimpleDateFormat input, SimpleDateFormat output, SimpleDateFormat dateFormat) {
        input.setTimeZone(timeZone);
        // The offset combines hours and minutes, for example hourOffset 2 and minuteOffset 30 give
        // (120 + 30) * 60000 = 9000000 ms.
        return fromJson(json, input, output, (hourOffset * 60L + minuteOffset) * 60000L);
    }

    /** How far the programme has run now, 0 to 100. */
    public int progress() {
        // Math.max(1, ...) avoids a division by zero when end is not after start. The result is
        // clamped to 0 to 100; for example, a programme from 1000 to 2000 read at 1250 gives 250 *
        // 100 / 1000 = 25.
        return (int) Math.max(0, Math.min(100, (System.currentTimeMillis() - startMillis) * 100 / Math.max(1, endMillis - startMillis)));
    }

    @Override
    public String toString() {
        // Renders as start, end and title, for example "20:00 - 21:00  News".
        return startTime + " - " + endTime + "  " + title;
    }
}
