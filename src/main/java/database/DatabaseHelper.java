package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of blocked category names: one table per kind (catptable live, movieptable movies,
 * seriesptable series), read and written through BlockedItemsStore.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        super(context.getApplicationContext(), "BlockedCatDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE catptable (name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE movieptable (name TEXT PRIMARY KEY)");
        db.execSQL("CREATE TABLE seriesptable (name TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
