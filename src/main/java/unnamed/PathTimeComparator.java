package unnamed;

import java.util.Comparator;

/**
 * Orders by uri, null uris last, then by result time ascending. ScanManager's duplicate collapse
 * needs this order to keep the newest entry for each uri.
 */
final class PathTimeComparator implements Comparator {
    PathTimeComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        LocalVideoItem localVideoItem = (LocalVideoItem) obj;
        LocalVideoItem localVideoItem2 = (LocalVideoItem) obj2;
        String uri = localVideoItem.getUri();
        String uri2 = localVideoItem2.getUri();
        if (uri == null && uri2 == null) {
            return 0;
        }
        if (uri == null) {
            return 1;
        }
        if (uri2 == null) {
            return -1;
        }
        int compareTo = uri.compareTo(uri2);
        if (compareTo != 0) {
            return compareTo;
        }
        long resultTime = localVideoItem.getResultTime();
        long resultTime2 = localVideoItem2.getResultTime();
        if (resultTime == resultTime2) {
            return 0;
        }
        return resultTime > resultTime2 ? 1 : -1;
    }
}
