package app.core;

import java.util.HashMap;

/** A new map holding one entry, such as a request's single header. */
public class MapHelper {

    public static HashMap<String, String> singleEntry(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
