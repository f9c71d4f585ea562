/*
 * Static, mutable settings for one third-party app feature: the package names it looks for,
 * addresses for its basic and mobile modes, flags, a retry limit, a guide-click key, and a lookup
 * for its push server address.
 */
package unnamed;

/**
 * 
 * Facebook特色配置<br>
 */
public final class FacebookConfig {
	public static int version = 1519647;
	/** 包名 */
	public static String[] packageNames = { "com.facebook.katana", "com.facebook.orca" };
	public static boolean enabled = true;
	public static boolean debugMode = false;
	public static boolean showGuide = true;
	public static int maxRetries = 10;
	/** 应用名字 */
	public static String appName = "Facebook";

	public static int mode = 1;

	public static String pendingUrl = null;

	/** Basic模式地址 */
	public static String basicUrl = "https://mbasic.facebook.com";

	/** Mobile模式地址 */
	public static String mobileUrl = "https://m.facebook.com";

	/** 引导通知点击记录的键 */
	public static String guideClickKey = "key_fb_guide_noti_clk";

	/** The push server address given, unless the setting app_config/fb_server names another. */
	public static String server(String address) {
		// Before the app context is set, the given address comes back unchanged, so this works
		// early in startup without reading app settings.
		return com.google.android.gcm.AppUtils.appContext == null ? address
				: AppConfig.server("fb_server", address);
	}
}
