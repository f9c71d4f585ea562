/*
 * Runs StatReporter.reportNow in the background, then resets report time, event count and the
 * reporting flag, even after a failure.
 */
package unnamed;

final class ReportThread extends Thread
{
	@Override
	public final void run() {
		try {
			StatReporter.reportNow();
		}
		catch (Throwable t) {}
		finally {
			StatReporter.lastReportTime = System.currentTimeMillis();
			StatReporter.eventCount = 0;
			StatReporter.reporting = 0;
		}
	}
}
