/*
 * Gives static access to the shared video store and answers queries over its items. The store is
 * created on first use, and the same instance is returned after that. Items are split by their
 * from value into a pending list (0) and a finished list (1). The recent checks look for an
 * unplayed item in one of these lists whose result time lies within recentPeriod of now.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocalVideoManager {
    private static VideoLocalStore store = null;
    /**
     * Window in milliseconds for the recent checks: 300000 ms is five minutes.
     */
    private static long recentPeriod = 300000;

    public static VideoLocalStore getStore() {
        if (store == null) {
            store = new VideoLocalStore();
        }
        return store;
    }

    public static List getPendingList() {
        ArrayList pending = new ArrayList();
        List items = getStore().getItems();
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                LocalVideoItem localVideoItem = (LocalVideoItem) it.next();
                if (localVideoItem.getFrom() == 0) {
                    pending.add(localVideoItem);
                }
            }
        }
        return pending;
    }

    public static List getFinishedList() {
        ArrayList finished = new ArrayList();
        List items = getStore().getItems();
        if (items != null && items.size() > 0) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                LocalVideoItem localVideoItem = (LocalVideoItem) it.next();
                if (1 == localVideoItem.getFrom()) {
                    finished.add(localVideoItem);
                }
            }
        }
        return finished;
    }

    /**
     * True when the store holds any item at all, whatever its from value, not only pending ones.
     */
    public static boolean hasPending() {
        return getStore().getItems().size() > 0;
    }

    public static boolean hasRecentPending() {
        List pendingList = getPendingList();
        if (pendingList.size() > 0) {
            Iterator it = pendingList.iterator();
            while (it.hasNext()) {
                LocalVideoItem localVideoItem = (LocalVideoItem) it.next();
                // Example: with now at 1,000,000 ms, an unplayed item with result time 800,000
                // counts, because 800,000 > 700,000. One at exactly 700,000 does not count, since
                // the test is strictly greater, and a played item never counts.
                if (localVideoItem.getResultTime() > System.currentTimeMillis() - recentPeriod && !localVideoItem.isHasPlayed()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static boolean hasRecentFinished() {
        List finishedList = getFinishedList();
        if (finishedList.size() > 0) {
            Iterator it = finishedList.iterator();
            while (it.hasNext()) {
                LocalVideoItem localVideoItem = (LocalVideoItem) it.next();
                // Same test as in hasRecentPending, applied to the finished list.
                if (localVideoItem.getResultTime() > System.currentTimeMillis() - recentPeriod && !localVideoItem.isHasPlayed()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
