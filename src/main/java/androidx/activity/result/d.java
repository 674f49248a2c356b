package androidx.activity.result;

import java.util.HashMap;

/** Compiler-made helper of this app: a new map holding one entry. */
public class d {

    public static HashMap<String, String> p(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
