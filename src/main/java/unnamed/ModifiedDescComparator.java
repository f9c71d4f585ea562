package unnamed;

import java.util.Comparator;

/**
 * Orders by result time, newest first; equal times compare as 0.
 */
final class ModifiedDescComparator implements Comparator {
    ModifiedDescComparator() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        LocalVideoItem localVideoItem = (LocalVideoItem) obj;
        LocalVideoItem localVideoItem2 = (LocalVideoItem) obj2;
        long resultTime = localVideoItem.getResultTime();
        long resultTime2 = localVideoItem2.getResultTime();
        if (resultTime == resultTime2) {
            return 0;
        }
        return resultTime > resultTime2 ? -1 : 1;
    }
}
