/*
 * A ReportListener2 that ignores every callback, usable wherever a non-null listener is required.
 */
package unnamed;

final class NullReportListener implements ReportListener2 {

	NullReportListener() {
	}

	@Override
	public final void onSize(int width, int height) {
	}

	@Override
	public final void onUrl(String url) {
	}

	@Override
	public final void onPair(String key, String value) {
	}

	@Override
	public final void onMessage(String message) {
	}
}
