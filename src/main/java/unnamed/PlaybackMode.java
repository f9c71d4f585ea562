/*
 * Holds the mode value 1 that OfflineCache starts in.
 */
package unnamed;

public final class PlaybackMode {
	
	public static final int DEFAULT;

	protected PlaybackMode() {
	}
	
	static {
		DEFAULT = 1;
		int[] values = {1, 2, 3};
	}
}
