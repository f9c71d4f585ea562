/*
 * Positive-button handler for the language prompt. It sets the platform language to the one that
 * matches the configured country, turns auto-switch on, posts the confirmation command, closes the
 * dialog and records a stat.
 */
package unnamed;

import android.content.DialogInterface;

final class LanguageConfirmListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppConfig.load();
		String languageName = LanguageCodes.countryToLanguageName(AppConfig.getCountryCode());
		LanguageSettings.setPlatformLanguage(languageName);
		LanguageSettings.setAutoSwitch(true);
		CommandDispatcher dispatcher = AppContext.dispatcher;
		CommandDispatcher.post(StatKeys.LANGUAGE_CONFIRMED);
		dialog.dismiss();
		StatLogger.recordStat("s24");
	}

}
