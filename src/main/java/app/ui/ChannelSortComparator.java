/*
 * Orders either CategoryEntry objects by position or ChannelEntry objects by number, ascending.
 * Which one is chosen by an int mode fixed at construction. Each mode has a shared static
 * instance, named after the screen that uses it. Because the comparator is raw, the caller must
 * pass objects of the type its mode casts to.
 */
package app.ui;

import java.util.Comparator;

import model.CategoryEntry;
import model.ChannelEntry;

public final class ChannelSortComparator implements Comparator {

    public static final ChannelSortComparator hideCatOrder = new ChannelSortComparator(0);
    public static final ChannelSortComparator exoNormalOrder = new ChannelSortComparator(1);
    public static final ChannelSortComparator exoOrder = new ChannelSortComparator(2);
    public static final ChannelSortComparator ijkNormalOrder = new ChannelSortComparator(3);
    public static final ChannelSortComparator ijkOrder = new ChannelSortComparator(4);
    public static final ChannelSortComparator vlcNormalOrder = new ChannelSortComparator(5);
    public static final ChannelSortComparator vlcOrder = new ChannelSortComparator(6);

    /**
     * Modes 0, 3 and 6 compare CategoryEntry.position. Modes 1, 2, 4 and 5 compare
     * ChannelEntry.number.
     */
    public final int mode;

    public ChannelSortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int num1, num2;
        // The casts are unchecked, so passing a ChannelEntry to a category mode, or the other way
        // round, throws ClassCastException.
        switch (mode) {
            case 0:
                CategoryEntry hideCatEntry1 = (CategoryEntry) o1;
                CategoryEntry hideCatEntry2 = (CategoryEntry) o2;
                num1 = hideCatEntry1.position;
                num2 = hideCatEntry2.position;
                break;

            case 1:
                ChannelEntry exoNormalChan1 = (ChannelEntry) o1;
                ChannelEntry exoNormalChan2 = (ChannelEntry) o2;
                num1 = exoNormalChan1.number;
                num2 = exoNormalChan2.number;
                break;

            case 2:
                ChannelEntry exoChan1 = (ChannelEntry) o1;
                ChannelEntry exoChan2 = (ChannelEntry) o2;
                num1 = exoChan1.number;
                num2 = exoChan2.number;
                break;

            case 3:
                CategoryEntry ijkNormalCat1 = (CategoryEntry) o1;
                CategoryEntry ijkNormalCat2 = (CategoryEntry) o2;
                num1 = ijkNormalCat1.position;
                num2 = ijkNormalCat2.position;
                break;

            case 4:
                ChannelEntry ijkChan1 = (ChannelEntry) o1;
                ChannelEntry ijkChan2 = (ChannelEntry) o2;
                num1 = ijkChan1.number;
                num2 = ijkChan2.number;
                break;

            case 5:
                ChannelEntry vlcNormalChan1 = (ChannelEntry) o1;
                ChannelEntry vlcNormalChan2 = (ChannelEntry) o2;
                num1 = vlcNormalChan1.number;
                num2 = vlcNormalChan2.number;
                break;

            case 6:
            // Any mode outside 0–6 falls through to the category-position comparison of mode 6.
            default:
                CategoryEntry vlcCategory1 = (CategoryEntry) o1;
                CategoryEntry vlcCategory2 = (CategoryEntry) o2;
                num1 = vlcCategory1.position;
                num2 = vlcCategory2.position;
                break;
        }

        // The plain difference gives ascending order. For example, numbers 5 and 12 give -7, so 5
        // sorts first; equal values give 0.
        return num1 - num2;
    }
}
