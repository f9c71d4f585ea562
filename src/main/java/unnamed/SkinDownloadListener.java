/*
 * Receives download callbacks for the night skin and reports the outcome to its NightSkinManager,
 * clearing the manager's thread reference on each ending callback. A result message is posted only
 * while owner.downloading is set, and the flag is then cleared, so one selection yields at most
 * one message.
 */
package unnamed;

final class SkinDownloadListener implements ReportListener2 {

	private NightSkinManager owner;
	
	SkinDownloadListener(NightSkinManager owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onMessage(String url) {
		// Ends the download without posting any message, unlike onUrl.
		this.owner.downloadThread = null;
		FileUtils.deleteFile(url);
		this.owner.downloading = false;
	}
	
	@Override
	public final void onUrl(String url) {
		// Download failed: delete the file and report the failure.
		FileUtils.deleteFile(url);
		this.owner.downloadThread = null;
		
		if (this.owner.downloading) {
			CommandDispatcher dispatcher = AppContext.dispatcher;
			CommandDispatcher.post(StatKeys.MSG_NIGHT_SKIN_DOWNLOAD_FAILED);
			this.owner.downloading = false;
		}
	}
	
	@Override
	public final void onSize(int total, int downloaded) {
		//Do nothing.
	}
	
	@Override
	public final void onPair(String mergeFile, String totalFile) {
		// Download completed callback.
		AppConfig.getInstance().setNightSkinUrl(mergeFile);
		this.owner.downloadThread = null;
				
		// The downloaded file replaces any old skin, so isNightSkinInstalled below checks the new
		// file against the url just recorded.
		if (FileUtils.fileExists(totalFile)) {
			FileUtils.deleteFile(ThemeResourceManager.getNightThemePath());
			FileUtils.renamePath(totalFile, ThemeResourceManager.getNightThemePath());
		}
		
		boolean isDownloadSuccess = NightSkinManager.isNightSkinInstalled();
		
		if (this.owner.downloading) {
			if (isDownloadSuccess) {
				CommandDispatcher dispatcher = AppContext.dispatcher;
				CommandDispatcher.post(StatKeys.MSG_NIGHT_SKIN_DOWNLOADED);
			} else {
				CommandDispatcher dispatcher = AppContext.dispatcher;
				CommandDispatcher.post(StatKeys.MSG_NIGHT_SKIN_DOWNLOAD_FAILED);
			}
			
			this.owner.downloading = false;
		}
	}
}
