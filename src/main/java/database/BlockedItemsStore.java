/*
 * Reads and changes the blocked names kept in SQLite, one table per kind of list, all sharing the
 * lazily created DatabaseHelper.instance. The first constructor call creates that helper and every
 * later store reuses it.
 */
package database;

public class BlockedItemsStore {
    public final DatabaseHelper helper;

    public BlockedItemsStore(android.content.Context context) {
        if (DatabaseHelper.instance == null) {
            DatabaseHelper.instance = new DatabaseHelper(context);
        }
        this.helper = DatabaseHelper.instance;
    }

    /** The blocked names of one table (catptable, movieptable or seriesptable). */
    public java.util.Vector<String> getBlocked(String table) {
        java.util.Vector<String> names = new java.util.Vector<>();
        // Reads every row's name column with no filter or order, so names come back in whatever
        // order SQLite returns them.
        android.database.Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"name"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    public void blockItem(String name, String table) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("name", name);
        // CONFLICT_IGNORE skips a row that breaks a table constraint instead of throwing.
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void unblockItem(String name, String table) {
        // Deletes every row with that exact name; a name that is not there changes nothing.
        helper.getWritableDatabase().delete(table, "name = ?", new String[]{name});
    }
}
