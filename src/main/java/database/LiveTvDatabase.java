/*
 * Stores the live TV categories of each profile in one SQLite table, categories. Each row keeps
 * the category's name, title, id and position. getStoredCategories returns a profile's rows sorted
 * by position and closes the helper afterwards. getStoredCategoryNames reduces that result to
 * names, and saveCategories inserts one row per category through saveCategory.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

import model.CategoryItem;

/**
 * The live TV categories saved for the TV-box screens, per profile key, in their list order.
 */
public class LiveTvDatabase extends SQLiteOpenHelper {
    /**
     * The context passed in, kept as given; unlike DatabaseManager, it is not converted to the
     * application context.
     */
    public final Context context;

    public LiveTvDatabase(Context context) {
        // The database file name and version 1 are fixed, and onUpgrade does nothing.
        super(context, "LiveTvCatDB11", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or uniqueness exists, so saving a profile's categories twice doubles them.
        db.execSQL("CREATE TABLE categories (profile TEXT, name TEXT, title TEXT, category_id TEXT, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Vector<CategoryItem> getStoredCategories(String profile) {
        Vector<CategoryItem> categories = new Vector<>();
        Cursor cursor = getReadableDatabase().query("categories", new String[]{"name", "title", "category_id", "position"},
                "profile = ?", new String[]{profile}, null, null, "position");
        while (cursor.moveToNext()) {
            // The columns are read by index in the projection's order and passed as name, title,
            // categoryId, position, matching the CategoryItem constructor.
            categories.add(new CategoryItem(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3)));
        }
        cursor.close();
        // closed, so the file can be deleted and made again while this helper lives
        close();
        return categories;
    }

    public Vector<String> getStoredCategoryNames(String profile) {
        Vector<String> names = new Vector<>();
        for (CategoryItem category : getStoredCategories(profile)) {
            names.add(category.name);
        }
        return names;
    }

    public void saveCategories(Vector<CategoryItem> categories, String profile) {
        for (CategoryItem category : categories) {
            saveCategory(category, profile);
        }
    }

    /**
     * Each call is a separate insert, and the helper that getStoredCategories closed is opened
     * again by getWritableDatabase.
     */
    public void saveCategory(CategoryItem category, String profile) {
        ContentValues values = new ContentValues();
        values.put("profile", profile);
        values.put("name", category.name);
        values.put("title", category.title);
        values.put("category_id", category.categoryId);
        values.put("position", category.position);
        getWritableDatabase().insert("categories", null, values);
    }
}
