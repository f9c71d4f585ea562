/*
 * Each run probes the reach_server URL for a NetworkChecker, and stops that checker's timer on
 * success or after probeCount runs.
 */
package unnamed;

import java.util.TimerTask;

final class ProbeTimerTask extends TimerTask {
	private NetworkChecker owner;

	ProbeTimerTask(NetworkChecker checker) {
		owner = checker;
	}

	@Override
	public final void run() {
		// The count rises before the probe, so with probeCount 3 the third failed run cancels the
		// timer.
		++owner.failures;
		if (NetworkChecker.probeUrl(AppConfig.server("reach_server", "http://m.facebook.com"))) {
			owner.timer.cancel();
			if (owner.callback != null) {
				owner.callback.onReachable();
			}
		} else if (owner.failures >= owner.probeCount) {
			owner.timer.cancel();
		}
	}
}
