/*
 * Stores and reloads the live channels of each category key in a single SQLite table, channels,
 * whose rows are tagged with that key. Callers replace a key's list by calling clearChannels and
 * then saveChannels, because inserts only ever add rows. getChannels reads the rows back in the
 * order they were inserted, and getChannelNames reduces them to their names.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import model.ChannelEntry;

/**
 * The live channels saved for the TV-box screens, per category key (profile key, "_", category title
 * without spaces), in their saved order.
 */
public class ChannelDatabase extends SQLiteOpenHelper {

    public ChannelDatabase(Context context) {
        // The file name and the schema version 1 are fixed here, and onUpgrade does nothing, so a
        // schema change needs a new name or a version bump with real upgrade code.
        super(context, "LiveTvChannelDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table has no primary key or unique column, so saving the same channel twice under
        // one key gives two rows.
        db.execSQL("CREATE TABLE channels (catkey TEXT, name TEXT, number INTEGER, stream_id TEXT, icon TEXT, epg_channel_id TEXT, category_id TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void clearChannels(String key) {
        // Removes every row of that key, so a following saveChannels starts from an empty list.
        getWritableDatabase().delete("channels", "catkey = ?", new String[]{key});
    }

    /**
     * Each channel is a separate insert with no transaction around the loop, so a failure partway
     * leaves the channels saved before it in the table.
     */
    public void saveChannels(Vector<ChannelEntry> channels, String key) {
        for (ChannelEntry channel : channels) {
            saveChannel(channel, key);
        }
    }

    public void saveChannel(ChannelEntry channel, String key) {
        ContentValues values = new ContentValues();
        values.put("catkey", key);
        values.put("name", channel.name);
        values.put("number", channel.number);
        values.put("stream_id", channel.streamId);
        values.put("icon", channel.icon);
        values.put("epg_channel_id", channel.epgChannelId);
        values.put("category_id", channel.categoryId);
        // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing, and that
        // result is ignored here.
        getWritableDatabase().insert("channels", null, values);
    }

    public Vector<ChannelEntry> getChannels(String key) {
        Vector<ChannelEntry> channels = new Vector<>();
        // Ordering by rowid returns the rows in insert order, so the list comes back in the order
        // saveChannels was given it.
        Cursor cursor = getReadableDatabase().query("channels", new String[]{"name", "number", "stream_id", "icon", "epg_channel_id", "category_id"},
                "catkey = ?", new String[]{key}, null, null, "rowid");
        while (cursor.moveToNext()) {
            ChannelEntry channel = new ChannelEntry();
            channel.name = cursor.getString(0);
            // getInt on a NULL column gives 0; sortIndex and currentProgram are not stored, so
            // they keep their defaults.
            channel.number = cursor.getInt(1);
            channel.streamId = cursor.getString(2);
            channel.icon = cursor.getString(3);
            channel.epgChannelId = cursor.getString(4);
            channel.categoryId = cursor.getString(5);
            channels.add(channel);
        }
        cursor.close();
        return channels;
    }

    /**
     * Builds on getChannels, so the names come in the same saved order.
     */
    public Vector<String> getChannelNames(String key) {
        Vector<String> names = new Vector<>();
        for (ChannelEntry channel : getChannels(key)) {
            names.add(channel.name);
        }
        return names;
    }
}
