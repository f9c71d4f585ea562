package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uc.start.Start;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * When StatReporter uploads (50 events and 5 minutes, or one event and a day), that a failed
 * upload keeps the counters for the next one, and that the counters survive a restart
 * ("datastat").
 */
@RunWith(RobolectricTestRunner.class)
public class StatsRulesTest {

	@Test
	public void reportRules() throws Exception {
		ConfigSyncTest.freshProcess();
		StandInServer gone = new StandInServer(0, null);
		gone.stop();
		Start.pointServers(RuntimeEnvironment.getApplication(), gone.getPort());
		StatReporter.recordStat("kept", 0);
		Hashtable counts = (Hashtable) StatLogger.statTables[0];

		StatReporter.eventCount = 49;
		StatReporter.lastReportTime = System.currentTimeMillis() - 300001;
		assertFalse(StatReporter.shouldReport());
		StatReporter.eventCount = 50;
		assertTrue(StatReporter.shouldReport());
		joinReports();
		assertTrue(counts.containsKey("kept")); // the server was not reached
		StatReporter.eventCount = 1;
		assertFalse(StatReporter.shouldReport());
		StatReporter.lastReportTime -= 86400001;
		assertTrue(StatReporter.shouldReport());
		joinReports();

		// saved and loaded as at exit and start: counts, the report time
		long reported = StatReporter.lastReportTime;
		StatReporter.saveStats();
		counts.clear();
		StatReporter.lastReportTime = 0;
		StatReporter.loadStats();
		assertArrayEquals(new int[] {1, 0}, (int[]) counts.get("kept"));
		assertTrue(StatReporter.lastReportTime == reported);
	}

	/** Waits for the uploads in flight (StatReporter's report threads). */
	static void joinReports() {
		Start.await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ReportThread));
	}
}
