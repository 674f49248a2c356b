package model;

public class EpgHolder {
    /** The live streams the phone screens list (get_live_streams). */
    public static java.util.Vector<EpgHolder> cache = new java.util.Vector<>();

    public String name;
    public String streamId;
    public String icon;
    public String epgChannelId;
    public String categoryId;
    public String num;
    public String tvArchive;
    /** Set by the M3U player screen: the programme now on this channel, and the title it last showed for it. */
    public String currentProgram;
    public String selectedTitle;
    public String codec;

    public static EpgHolder fromJson(org.json.JSONObject json) throws org.json.JSONException {
        EpgHolder holder = new EpgHolder();
        holder.name = json.getString("name");
        holder.streamId = json.getString("stream_id");
        holder.icon = json.optString("stream_icon");
        holder.epgChannelId = json.optString("epg_channel_id");
        holder.categoryId = json.optString("category_id");
        holder.num = json.optString("num");
        holder.tvArchive = json.optString("tv_archive");
        return holder;
    }

    public static void add(org.json.JSONObject json) throws org.json.JSONException {
        cache.add(fromJson(json));
    }
}
