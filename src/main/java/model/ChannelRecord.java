package model;

public class ChannelRecord {
    public static java.util.Vector<ChannelRecord> channelCache = new java.util.Vector<>();
    public static java.util.Vector<ChannelRecord> seriesCache = new java.util.Vector<>();
    public static java.util.Vector<ChannelRecord> epgCache = new java.util.Vector<>();
    /** Every live channel by name, in the order the portal lists them (the M3U screens and favourites read it). */
    public static java.util.LinkedHashMap<String, ChannelEntry> channelMap = new java.util.LinkedHashMap<>();
}
