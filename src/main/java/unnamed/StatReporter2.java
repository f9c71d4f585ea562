package unnamed;

import java.util.Vector;

/**
 * Usage events by category (download, video, card, push, ...). Each event waits in a queue until
 * report(int) hands the queue to the stats upload (StatCollector's upload text, sent by
 * StatReporter).
 */
public final class StatReporter2 {
    /** Upload when StatReporter's thresholds are met. */
    public static final int REPORT_WHEN_DUE = 2;
    /** Upload at once, for a process that is about to end. */
    public static final int REPORT_NOW = 3;

    private static final Vector pending = new Vector();

    private StatReporter2() {
    }

    public static void report(String category, EventTracker event) {
        if (category != null && event != null) {
            synchronized (pending) {
                pending.add(category + ":" + event.getTracker().getCache()
                        + (event.getTracker().hasLiveData() ? event.getTracker().getLiveData().toString() : ""));
            }
        }
    }

    /** Queues the event under its category and a tag (such as the network kind "ap"). */
    public static void reportTagged(String category, EventTracker event, String tag) {
        report(category + "/" + tag, event);
    }

    public static void reportImmediately(String category, EventTracker event) {
        report(category, event);
        report(REPORT_NOW);
    }

    /**
     * Queues the event unless one of the given keys is missing from it; true when it was queued.
     */
    public static boolean tryReport(String category, EventTracker event, String[] requiredKeys) {
        for (int i = 0; i < requiredKeys.length; i++) {
            if (!event.getTracker().getCache().containsKey(requiredKeys[i])) {
                return false;
            }
        }
        report(category, event);
        return true;
    }

    /** Hands the queued events to the upload, and uploads now or when due (REPORT_*). */
    public static void report(int when) {
        synchronized (pending) {
            for (int i = 0; i < pending.size(); i++) {
                StatCollector.appendUpload((String) pending.get(i));
            }
            pending.clear();
        }
        if (when == REPORT_NOW) {
            StatReporter.reportNow();
        } else {
            StatReporter.shouldReport();
        }
    }
}
