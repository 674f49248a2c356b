/*
 * Holds only a shared static list of ChannelCache objects.
 */
package model;

import java.util.Vector;

public class ChannelCache {
    public static Vector<ChannelCache> cache = new Vector<>();
}
