/*
 * Holds only a shared static list of EpgItem objects.
 */
package model;

import java.util.Vector;

public class EpgItem {
    public static Vector<EpgItem> cache = new Vector<>();
}
