/*
 * Supplies comparators that put ChannelEntry objects in ascending sortIndex order for sorting a
 * channel list. The static initializer builds six shared instances once, one per player variant,
 * each with its own key from 0 to 5.
 */
package app.livetv.listeners;

import java.util.Comparator;

import model.ChannelEntry;

// Orders channels by ascending sort index; one shared instance per player screen
public final class ChannelOrderComparator implements Comparator {

    /**
     * Set by the constructor and read only by the switch in compare; the static instances use keys
     * 0 through 5.
     */
    public final int sortKey;

    public ChannelOrderComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Both arguments must be ChannelEntry instances, because every branch casts them and any other
     * type throws ClassCastException.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        // Every case computes the same difference, so any key gives the same order, including keys
        // outside 0 to 5 that fall through to default.
        switch (sortKey) {
            case 0: {
                ChannelEntry ch1 = (ChannelEntry) o1;
                ChannelEntry ch2 = (ChannelEntry) o2;
                // A negative result puts ch1 first: sortIndex 3 against 7 gives -4, so the channel
                // with 3 sorts ahead, and equal indexes give 0.
                return ch1.sortIndex - ch2.sortIndex;
            }
            case 1: {
                ChannelEntry ch1 = (ChannelEntry) o1;
                ChannelEntry ch2 = (ChannelEntry) o2;
                return ch1.sortIndex - ch2.sortIndex;
            }
            case 2: {
                ChannelEntry ch1 = (ChannelEntry) o1;
                ChannelEntry ch2 = (ChannelEntry) o2;
                return ch1.sortIndex - ch2.sortIndex;
            }
            case 3: {
                ChannelEntry ch1 = (ChannelEntry) o1;
                ChannelEntry ch2 = (ChannelEntry) o2;
                return ch1.sortIndex - ch2.sortIndex;
            }
            case 4: {
                ChannelEntry ch1 = (ChannelEntry) o1;
                ChannelEntry ch2 = (ChannelEntry) o2;
                return ch1.sortIndex - ch2.sortIndex;
            }
            default: {
                ChannelEntry ch1 = (ChannelEntry) o1;
                ChannelEntry ch2 = (ChannelEntry) o2;
                return ch1.sortIndex - ch2.sortIndex;
            }
        }
    }

    public static final ChannelOrderComparator exoNormalOrder;
    public static final ChannelOrderComparator exoOrder;
    public static final ChannelOrderComparator ijkNormalOrder;
    public static final ChannelOrderComparator ijkOrder;
    public static final ChannelOrderComparator vlcNormalOrder;
    public static final ChannelOrderComparator vlcOrder;

    static {
        exoNormalOrder = new ChannelOrderComparator(0);
        exoOrder = new ChannelOrderComparator(1);
        ijkNormalOrder = new ChannelOrderComparator(2);
        ijkOrder = new ChannelOrderComparator(3);
        vlcNormalOrder = new ChannelOrderComparator(4);
        vlcOrder = new ChannelOrderComparator(5);
    }
}
