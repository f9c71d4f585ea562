package unnamed;

/**
 * The periodic stats upload (BrowserTimerTask): hands the queued events to the upload text and
 * starts the upload when StatReporter finds it due.
 */
public final class StatsUploader {
    private StatsUploader() {
    }

    public static void upload() {
        StatReporter2.report(StatReporter2.REPORT_WHEN_DUE);
    }
}
