/*
 * Handles the reply to one URL request. A 200 code with a message and an answered URL is saved
 * under the URL and its video count taken; anything else sets status 1. Either way, the time
 * elapsed since construction is reported.
 */
package unnamed;

public final class VideoDataCallback implements DataCallback {
	private String url = null;
	/**
	 * -1 until onData runs, then 0 for success and 1 for failure.
	 */
	public int status = -1;
	private long startTime = System.currentTimeMillis();

	public VideoDataCallback(String str) {
		this.url = str;
	}

	@Override
	public final void onData(int code, String answeredUrl, BaseStruct baseMessage) {
		int videoCount = -1;
		if (code != 200 || baseMessage == null || answeredUrl == null) {
			status = 1;
		} else {
			status = 0;
			// The message must be a VpsResponse, or the cast throws.
			VpsRequester.getInstance().save(this.url, (VpsResponse) baseMessage);
			videoCount = ((VpsResponse) baseMessage).getVideoCount();
		}
		// The reported result follows only the code: a 200 with a null message reports 0 with a
		// count of -1.
		StatsReporter.reportPlayVps(code == 200 ? 0 : 1, LinkUtil.hostOf(this.url), NetworkUtils.getNetworkGeneration(), System.currentTimeMillis() - this.startTime, videoCount, 0);
	}
}
