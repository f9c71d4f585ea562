package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.uc.browser.BrowserController;
import com.uc.platform.PlatformPrefs;
import com.uc.userguide.ButtonInfo;
import com.uc.userguide.UserGuideData;

import java.util.Calendar;

/**
 * Night skin management class.
 *
 */
public final class NightSkinManager extends AppContext {
	//与夜间模式下载相关数据
	HttpClientFactory downloadThread = null;	//夜间皮肤资源下载线程
	boolean downloading = false;
	private ReportListener2 downloadListener = null;
	
	private Toast toast;
	
	public NightSkinManager() {		
		registerMessage(StatKeys.MSG_SELECT_NIGHT_SKIN);
		registerMessage(StatKeys.MSG_REDOWNLOAD_NIGHT_SKIN);
		registerMessage(StatKeys.MSG_NIGHT_SKIN_DOWNLOADED);
		registerMessage(StatKeys.MSG_NIGHT_SKIN_DOWNLOAD_FAILED);
		
		registerMessage(StatKeys.MSG_CHECK_NIGHT_SKIN_GUIDE);
	}

	/**
	 * Get the download url of night skin: the config's link, else the skin host (the setting
	 * skin_server names another).
	 */
	public static String getSkinDownloadUrl() {
		return StringUtils.isNotEmpty(Constants.nightThemeDownloadLink) ? Constants.nightThemeDownloadLink : AppConfig.server("skin_server", "http://skin.browser.example") + "/skin_gj/skin/resource?skinid=353023&type=301";
	}
	
	/**
	 * Start downloading with the default interface.
	 */
	private void startDownload(ReportListener2 listener) {
		String downloadUrl = getSkinDownloadUrl();
		String destPath = ThemeResourceManager.getNightThemePath() + ".tmp";
		new java.io.File(destPath).getParentFile().mkdirs(); // the skins folder, made on the first download

		downloadThread = new HttpClientFactory(downloadUrl, destPath, listener);
		downloadThread.start(); 
	}
	
	/**
	 * Check whether the night skin is installed.
	 */
	public static boolean isNightSkinInstalled() {
		boolean result = false;
		
		if (ThemeResourceManager.loadTheme("night.uct")) { // Check whether the skin file exist.
			// If the skin exist, check its url.
			String skinUrl = AppConfig.getInstance().getNightSkinUrl();
			
			if (StringUtils.isEmpty(skinUrl)) {
				//If the skin url has never been recorded, accept the installed skin.
				result = true;
			} else {
				String newSkinUrl = getSkinDownloadUrl();
				if (StringUtils.isEmpty(newSkinUrl)) {
					result = true;
				} else if (!skinUrl.equals(newSkinUrl)) {
					// If the skin url is changed, delete the skin file. 
					FileUtils.deleteFile(ThemeResourceManager.getNightThemePath());
				} else {
					result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Get the download listener object. 
	 */
	private ReportListener2 getDownloadListener() {
		if (downloadListener == null) {
			downloadListener = new SkinDownloadListener(this);
		}
		
		return downloadListener;
	}
	
	/**
	 * Check whether the skin is in downloading. 
	 */
	private boolean isDownloading() {
		return downloadThread != null && downloadThread.isAlive();
	}
	
	/**
	 * Show the "downloading" toast.
	 */
	private void showDownloadingToast() {
		StatLogger.recordStat("q1");
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		toast = Toast.makeText(context, ThemeResourceManager.getInstance().getString(512), Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * Enable the night skin.
	 */
	private static void enableNightSkin() {
		if (ThemeResourceManager.getInstance().switchTheme(1)) {
			BrowserController.getInstance().refreshOrientation(1);
		} else {
			// If it fails to load the skin, delete skin file.
			FileUtils.deleteFile(ThemeResourceManager.getNightThemePath());
			
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(513), Toast.LENGTH_SHORT).show();	
		}
	}
	
	/**
	 * Show the night skin user guide and mark it has been showed.  
	 */
	private static void showUserGuide() {
		// Mark the guide to be never showed again.
		PlatformPrefs.setNightThemeUserGuideShown();
		
		// Show the user guide interface.
		UserGuideData userGuideData = new UserGuideData();
		userGuideData.imageResId = 10268;
		userGuideData.textResId = 808;
		ButtonInfo btn = new ButtonInfo();
		userGuideData.button = btn;
		userGuideData.button.buttonType = 2;
		userGuideData.button.actionId = 1;
		
		CommandDispatcher.post(StatKeys.MSG_SHOW_USER_GUIDE, 0, 0, userGuideData);
		StatLogger.recordStat("n01");
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		if (StatKeys.MSG_SELECT_NIGHT_SKIN == msg.what) { 
			//Select night skin event.
			downloading = true;
			
			if (isDownloading()) {
				// If we are downloading night skin, just show the "downloading" toast.
				// Prevent to repeatly enable night skin after download completed.
				showDownloadingToast();
			} else if (isNightSkinInstalled()) {
				//If the night skin has been installed, enable it.
				enableNightSkin();
			} else {
				// If we are not download night skin.
				// Show the toast and start the download.
				showDownloadingToast();
				startDownload(getDownloadListener());
			}
		} else if (StatKeys.MSG_REDOWNLOAD_NIGHT_SKIN == msg.what) {
			//Redownload skin.
			if (!isDownloading() && !isNightSkinInstalled()) {
				AppConfig.load();
				AppConfig.resetDownloadState();
				startDownload(getDownloadListener());
			}
		} else if (StatKeys.MSG_NIGHT_SKIN_DOWNLOADED == msg.what) {
			//Skin download completed.
			enableNightSkin();
		} else if (StatKeys.MSG_NIGHT_SKIN_DOWNLOAD_FAILED == msg.what) {
			//Skin download failed.
			Toast.makeText(context, ThemeResourceManager.getInstance().getString(511), Toast.LENGTH_SHORT).show();
		} else if (StatKeys.MSG_CHECK_NIGHT_SKIN_GUIDE == msg.what) {
			// Show the user guide.
			if (!PlatformPrefs.isNightThemeUserGuideShown() 
					&& isNightSkinInstalled() 
					&& !AppConfig.getSettings().isNightMode() 
					&& PlatformPrefs.getOpenNightCount() <= 0) {
				int currentBrightness = DeviceUtil.getScreenBrightness(context);
				if (currentBrightness <= 127) {
					//if the screen's brightness is low, show the user guide.
					showUserGuide();
				} else {
					//if it's night time, show the user guide.
					Calendar currentTime = Calendar.getInstance();
					int hourOfTheDay = currentTime.get(Calendar.HOUR_OF_DAY);
					int minuteOfTheHour = currentTime.get(Calendar.MINUTE);
					int time = 60 * hourOfTheDay + minuteOfTheHour;
					if (time >= 21 * 60 || time <= 5 * 60) {
						showUserGuide();
					}
				}
			}
		}
	}
}
