package model;

public class ChannelEntry {
    public String name;
    public int number;
    public String streamId;
    public String icon;
    public String epgChannelId;
    public String categoryId;
    /** The channel's place in its saved list (ChannelOrderComparator); the title now showing. */
    public int sortIndex;
    public String currentProgram;

    /** Reads one get_live_streams entry and adds it to the channels of its category (CategoryItem.categoriesById). */
    public static ChannelEntry fromJson(org.json.JSONObject json, int number) throws org.json.JSONException {
        ChannelEntry entry = new ChannelEntry();
        entry.number = number;
        entry.name = json.getString("name");
        entry.streamId = json.getString("stream_id");
        entry.icon = json.optString("stream_icon");
        entry.epgChannelId = json.optString("epg_channel_id");
        entry.categoryId = json.optString("category_id");
        CategoryItem category = CategoryItem.categoriesById.get(entry.categoryId);
        if (category != null) {
            category.channels.add(entry);
        }
        ChannelRecord.channelMap.put(entry.name, entry);
        return entry;
    }
}
