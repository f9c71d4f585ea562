/*
 * Orders video items by uri text with null uris last, and items with equal uris by result time,
 * oldest first. ScanManager sorts with it so that entries for one file sit next to each other in
 * time order before its collapse step runs over them.
 */
package unnamed;

import java.util.Comparator;

final class PathTimeComparator implements Comparator {
    PathTimeComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        LocalVideoItem firstItem = (LocalVideoItem) first;
        LocalVideoItem secondItem = (LocalVideoItem) second;
        String firstUri = firstItem.getUri();
        String secondUri = secondItem.getUri();
        if (firstUri == null && secondUri == null) {
            return 0;
        }
        if (firstUri == null) {
            return 1;
        }
        if (secondUri == null) {
            return -1;
        }
        int byUri = firstUri.compareTo(secondUri);
        if (byUri != 0) {
            return byUri;
        }
        long firstTime = firstItem.getResultTime();
        long secondTime = secondItem.getResultTime();
        if (firstTime == secondTime) {
            return 0;
        }
        return firstTime > secondTime ? 1 : -1;
    }
}
