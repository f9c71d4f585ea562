package unnamed;

import android.util.Log;

/**
 * Times one stretch of work on the UI thread (opening the download screen) and logs how long it
 * took.
 */
final class Profiler {
	private static long start;

	static void begin() {
		start = System.currentTimeMillis();
	}

	static void end() {
		Log.d("Profiler", "took " + (System.currentTimeMillis() - start) + " ms");
	}
}
