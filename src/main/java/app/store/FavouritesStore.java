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

    public void addFavourite(model.ChannelEntry channel, String listKey) {
        add(listKey + channel.name);
    }

    public void removeFavourite(model.ChannelEntry channel, String listKey) {
        remove(listKey + channel.name);
    }

    /** The names of the live channels kept under listKey (the live TV-box screens). */
    public Vector<String> getFavourites(String listKey) {
        Vector<String> names = new Vector<String>();
        for (String key : keys) {
            if (key.startsWith(listKey)) {
                names.add(key.substring(listKey.length()));
            }
        }
        return names;
    }
}
