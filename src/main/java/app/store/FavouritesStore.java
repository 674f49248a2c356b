package app.store;

import java.util.Vector;

/** The favourite keys of the live and series screens, held for the whole process. */
public class FavouritesStore {
    public static final Vector<String> keys = new Vector<String>();

    public Vector<String> getAll() {
        return keys;
    }

    public void add(String key) {
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    public void remove(String key) {
        keys.remove(key);
    }
}
