/*
 * Holds only a shared static list of EpgCache objects.
 */
package model;

import java.util.Vector;

public class EpgCache {
    public static Vector<EpgCache> cache = new Vector<>();
}
