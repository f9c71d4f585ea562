/*
 * Chooses the app's active language once per process from the stored settings and the system
 * locale, and reloads themed strings when the stored language differs from the system one. The
 * state lives in LanguageSettings, whose getters assert on the context set by the init call inside
 * initialize, so initialize must run before the query methods. The class also offers the one-time
 * prompt that suggests a country's language, and as an event listener it syncs again on
 * language-change events. Each instance creates one Session lazily from its factory.
 */
package unnamed;

import android.content.Context;

public final class LanguageManager
		implements EventListener {

	private static boolean initialized;
	private final ServiceFactory factory;
	private Session session;

	public LanguageManager(ServiceFactory factory) {
		this.factory = factory;
	}

	public static void initialize(Context context) {
		if (!initialized) {
			LanguageSettings.init();
			String platformLanguage = LanguageSettings.getPlatformLanguage();
			String locale = LanguageSettings.getLocale();
			String systemLocale = localeOf(context);
			// Empty stored values are filled in: the locale from the system language name, then
			// the platform language from the locale.
			if (StringUtils.isEmpty(locale)) {
				LanguageSettings.setLocale(systemLocale);
				locale = systemLocale;
			}
			if (StringUtils.isEmpty(platformLanguage)) {
				LanguageSettings.setPlatformLanguage(locale);
				platformLanguage = locale;
			}
			String language = null;
			// Without the auto-switch flag the system language replaces the stored platform
			// language; with the flag, the user's stored choice is kept.
			if (!LanguageSettings.isAutoSwitch()) {
				LanguageSettings.setPlatformLanguage(systemLocale);
				language = systemLocale;
			} else {
				language = platformLanguage;
			}
			// setLocale is called only on a real change, because it also raises BrowserController.isLoading.
			if (!language.equals(locale)) {
				LanguageSettings.setLocale(language);
			}
			initialized = true;
		}
		// Runs on every call, even once initialization is done.
		syncLanguage(context);
	}

	public static boolean isEnglish() {
		// Compares against the upper-cased ISO code, so every unknown locale counts as English.
		return "EN".equals(currentLanguage());
	}

	public static String currentLanguage() {
		return LanguageCodes.toIsoCode(LanguageSettings.getLocale()).toUpperCase();
	}

	public static void showLanguageDialog(Context context) {
		boolean shouldPrompt = LanguageSettings.shouldPrompt();
		if (shouldPrompt) {
			// The marker is written before the dialog is shown, so the prompt is not offered again
			// even if it is dismissed.
			LanguageSettings.markPrompted();
			AlertDialogBuilder builder = new AlertDialogBuilder(context);
			AppConfig.load();
			String countryDisplayName = LanguageCodes.countryDisplayName(AppConfig.getCountryCode());
			// shouldPrompt only passes for ID, VN and RU, which all have display names, so
			// countryDisplayName is not null here.
			StringBuilder b = new StringBuilder();
			b.append(ThemeResourceManager.getInstance().getString(450));
			b.append(" ");
			b.append(ThemeResourceManager.getInstance().getString(447));
			b.append(".");
			b.append("\n");
			b.append(ThemeResourceManager.getInstance().getString(449));
			b.append(" ");
			b.append(countryDisplayName);
			b.append("?");
			builder.setMessage(b.toString());
			builder.setPositiveButton(532, new LanguageConfirmListener());
			builder.setNegativeButton(51, new DismissListener3());
			builder.show();
			StatLogger.recordStat("s23");
		}
	}


	public static String platformLanguageCode() {
		// For example, bahasa-indonesian gives "id", which becomes "in".
		String locale = LanguageCodes.toIsoCode(LanguageSettings.getLocale());
		// Java's legacy ISO 639 codes
		if("id".equals(locale)){
			locale = "in";
		} else if("he".equals(locale)){
			locale = "iw";
		} else if("yi".equals(locale)){
			locale = "ji";
		}

		return locale;
	}

	private static String localeOf(Context context) {
		return LanguageCodes.toLanguageName(context.getResources().getConfiguration().locale);
	}

	private static void syncLanguage(Context context) {
		String language = localeOf(context);
		String lang = LanguageSettings.getLocale();
		// Language names are compared; when the stored name differs from the system one, the
		// resource table for its ISO code is loaded, and equal names load nothing.
		if (!language.equals(lang)) {
			language = LanguageCodes.toIsoCode(lang);
			ThemeResourceManager.getInstance().loadResourceTable(language);
		}

	}

	public static boolean isInitialized() {
		return initialized;
	}

	@Override
	public final void onEvent(Event2 event) {
		byte type = event.type;
		// The payload is cast to Context; other event types are ignored.
		if (type == EventKind.LANGUAGE_CHANGED) {
			Context context = (Context) event.payload;
			LanguageManager.syncLanguage(context);
		}
	}

	public final Session getSession()
			throws LoadException {
		// Created on the first call only; if createSession throws LoadException the field stays
		// null and the next call tries again.
		if (session == null) {
			session = factory.createSession();
		}

		return session;
	}
}
