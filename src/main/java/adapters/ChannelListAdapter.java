package adapters;

public class ChannelListAdapter {
}
