package database;

import android.content.Context;

/**
 * Holds the application context the databases are opened with, made once by the home screen.
 */
public class DatabaseManager {
    public static DatabaseManager instance;

    public final Context context;

    public DatabaseManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
