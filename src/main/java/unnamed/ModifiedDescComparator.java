/*
 * Orders video items by result time, newest first, and equal times compare as 0. Example: times
 * 500 and 300 give -1, so 500 sorts first. Comparing instead of subtracting keeps the long values
 * from overflowing the int result.
 */
package unnamed;

import java.util.Comparator;

final class ModifiedDescComparator implements Comparator {
    ModifiedDescComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        LocalVideoItem firstItem = (LocalVideoItem) first;
        LocalVideoItem secondItem = (LocalVideoItem) second;
        long firstTime = firstItem.getResultTime();
        long secondTime = secondItem.getResultTime();
        if (firstTime == secondTime) {
            return 0;
        }
        return firstTime > secondTime ? -1 : 1;
    }
}
