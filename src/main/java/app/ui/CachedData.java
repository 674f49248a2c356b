package app.ui;

public class CachedData {
    /** One entry per channel of the M3U favourites list, kept in step with it. */
    public static java.util.Vector<String> favouriteNames = new java.util.Vector<>();
    /** The same lists as LiveCategory.cache, VodItem.cache and SeriesItem.cache: what the home screen loaded. */
    public static java.util.Vector<model.LiveCategory> liveCategories = model.LiveCategory.cache;
    public static java.util.Vector<model.VodItem> vodItems = model.VodItem.cache;
    public static java.util.Vector<model.SeriesItem> seriesItems = model.SeriesItem.cache;
    /** The live streams the phone screens list: the same list as EpgHolder.cache. */
    public static java.util.Vector<model.EpgHolder> liveStreams = model.EpgHolder.cache;
    public static java.util.Vector<model.SeriesCategory> seriesCache = model.SeriesCategory.cache;
    public static java.util.HashMap<String, model.SeriesCategory> seriesDetailsCache = new java.util.HashMap<>();
    public static java.util.Vector<model.ChannelEntry> channelsCache = new java.util.Vector<>();
    public static java.util.HashMap<String, model.ChannelEntry> channelDetailsCache = new java.util.HashMap<>();
    public static java.util.Vector<model.EpgProgram> epgCache = new java.util.Vector<>();
    public static java.util.HashMap<String, model.EpgProgram> epgDetailsCache = new java.util.HashMap<>();

    public static void clearAll() {
        liveCategories.clear();
        vodItems.clear();
        seriesItems.clear();
    }
}
