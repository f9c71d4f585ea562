/*
 * Caches the language preferences from PlatformPrefs in static fields and writes changes back
 * through it. init must run first, because it loads the three values and the application context
 * that the getters and setters assert on. The class also keeps a marker file in the app data
 * directory that records whether the language prompt has been shown.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.uc.platform.PlatformPrefs;

import java.io.File;
import java.io.IOException;

public class LanguageSettings
{
	private static String locale;
	private static boolean autoSwitch;
	private static String platformLanguage;
	private static Context appContext;

	public static void init(){

		appContext = com.google.android.gcm.AppUtils.appContext;
		platformLanguage = PlatformPrefs.getNewMultilanguage();
		locale = PlatformPrefs.getMultilanguage();
		autoSwitch = PlatformPrefs.isMultilanguageUserChanged();
	}

	public static String getLocaleTag() {
		// Getters based on the locale assert that LanguageManager has finished initializing, not
		// only that init ran.
		assert(LanguageManager.isInitialized());
		return LanguageCodes.toLocaleTag(locale);
	}

	/**
	 * Null or empty values are ignored. Any other value is persisted and raises
	 * BrowserController.isLoading, so the server data is fetched again.
	 */
	public static void setLocale(String locale){
		assert(appContext != null);
		if (StringUtils.isNotEmpty(locale)) {
			LanguageSettings.locale = locale;
			PlatformPrefs.setMultilanguage(locale);
			BrowserController.isLoading = true;
		}
	}


	public static int getLcid() {
		assert(LanguageManager.isInitialized());
		return LanguageCodes.toLcid(locale);
	}

	public static void setAutoSwitch(boolean status){
		assert(appContext != null);
		// A value is persisted only when it actually changes.
		if (autoSwitch != status) {
			autoSwitch = status;
			PlatformPrefs.setMultilanguageUserChanged(autoSwitch);
		}
	}

	public static String getLocale(){
		assert(appContext != null);
		return locale;
	}

	public static boolean isAutoSwitch(){
		assert(appContext != null);
		return autoSwitch;
	}

	public static void setPlatformLanguage(String language){
		assert(appContext != null);
		// Null or empty names are ignored and the previous value is kept.
		if (StringUtils.isNotEmpty(language)) {
			platformLanguage = language;
			if (language != null) {
				PlatformPrefs.setNewMultilanguage(language);
			}
		}
	}

	public static String getPlatformLanguage(){
		assert(appContext != null);
		return platformLanguage;
	}

	// the marker file exists once the language prompt has been shown
	public static boolean shouldPrompt() {
		File file = new File(appContext.getApplicationInfo().dataDir, "SLPF");
		AppConfig.load();
		String countryCode = AppConfig.getCountryCode();
		String locale = getLocale();
		boolean isPrompted = file.exists();
		// Prompting needs all of these: no marker file, a known country code, the current locale
		// equal to "english", and a country of ID, VN or RU.
		return (!isPrompted && !TextUtils.isEmpty(countryCode) && locale.equals("english"))
				&& (countryCode.equals("ID") || countryCode.equals("VN") || countryCode.equals("RU") )
			;
	}

	public static void markPrompted() {
		File file = new File(appContext.getApplicationInfo().dataDir, "SLPF");
		if (!file.exists()) {
			try {
				// A failed create is ignored, so shouldPrompt can return true again on a later
				// call.
				file.createNewFile();
			} catch (IOException e1) {
				//ignore;
			}
		}
	}

	public static void clearPrompted() {
		File file = new File(appContext.getApplicationInfo().dataDir, "SLPF");
		try {
			if (file.exists()) {
				// Removing the marker lets shouldPrompt allow the prompt again.
				file.delete();
			}
		} catch (Exception e) {
			//ignore
		}
	}
}
