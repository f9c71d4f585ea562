/*
 * Maps between internal language names such as "bahasa-indonesian", ISO 639 codes, locale tags,
 * Windows LCIDs and country codes, for the six names in LANGUAGES. Each mapping is a chain of
 * exact, case-sensitive equals checks with a fallback: English for toIsoCode, toLcid and
 * toLanguageName, and null for the other mappings. toLanguageName builds a lowercase
 * language-country tag from a Locale and tests it against a list of accepted tags for each
 * language.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

public class LanguageCodes
{
	/**
	 * Internal language names; the string mappings below compare against these exact spellings.
	 */
	public static String[] LANGUAGES = { "english", "bahasa-indonesian", "vietnamese", "russian", "spanish", "portuguese" };
	
	/**
	 * A null, unknown or "english" name gives "en"; for example "russian" gives "ru".
	 */
	public static String toIsoCode(String language){
		String langCode = "en";
		if (language != null) {
			if ("bahasa-indonesian".equals(language)) {
				langCode = "id";
			} else if( "vietnamese".equals(language)) {
				langCode = "vi";
			} else if( "russian".equals(language)) {
				langCode = "ru";
			} else if( "spanish".equals(language)) {
				langCode = "es";
			} else if( "portuguese".equals(language)) {
				langCode = "pt";
			}
		}
		return langCode;
	}

	/**
	 * The lists are tried in order and the first match wins. For example, Locale("ru","BY") gives
	 * "ru-by", which is Russian, while a bare "es" is in no Spanish list and falls through to
	 * english.
	 */
	public static String toLanguageName(Locale locale) {
		assert(locale != null);

		String languageName = null;
		
		if( containsCode(new String[] {"in", "in-id", "in-us", "in-gb", "in-en", "en-id"}, localeTag(locale))) {
			languageName = "bahasa-indonesian";
		} else if( containsCode(new String[] {"vi", "vi-vn", "vi-gb", "vitnam", "vi-vi", "vi-kr"}, localeTag(locale))) {
			languageName = "vietnamese";
		} else if( containsCode(new String[] {"ru", "ru-ru", "rus", "russia", "ru-ua", "ru-kr", "ru-by", "ru-uk", "ua","az","kz","tj","uz", "tm", "ru-uz", "uk", "uk-uk"}, localeTag(locale))) {
			languageName = "russian";
		} else if( containsCode(new String[] {"es-la", "es-us", "es-es", "es-mx", "es-sa", "es-co", "es-ar", "es-gb", "es-cl", "es-pe", "es-bo", "es-cr", "es-ec", "es-sv", "es-gt", "es-hn", "es-ni", "es-pa", "es-py", "es-pr", "es-do", "es-uy", "es-ve"}, localeTag(locale))) {
			languageName = "spanish";
		} else if( containsCode(new String[] {"pt", "pt-br", "pt-pt", "pt-pl", "pt-gb", "pt-kr", "pt-nl"}, localeTag(locale))){
			languageName = "portuguese";
		} else {
			languageName = "english";
		}
		
		return languageName;
	}

	private static boolean containsCode(String[] codes, String localeTag)
	{
		boolean valid = false;

		// An empty tag, or "-" on its own, matches nothing.
		if (StringUtils.isEmpty(localeTag) || "-".equals(localeTag)) {
			return valid;
		}

		for (String code : codes) {
			if (code.equals(localeTag)) {
				valid = true;
				break;
			}
		}
		return valid;
	}

	/**
	 * Unlike toIsoCode, English maps to "en-us" here and an unknown name gives null; Spanish and
	 * Portuguese get the region tags "es-la" and "pt-br".
	 */
	public static String toLocaleTag(String language)
	{
		String localeCode = null;
		if (language != null) {
			if ("bahasa-indonesian".equals(language)) {
				localeCode = "id";
			} else if ("english".equals(language)) {
				localeCode = "en-us";
			} else if ("vietnamese".equals(language)) {
				localeCode = "vi";
			} else if ("russian".equals(language)) {
				localeCode = "ru";
			} else if( "spanish".equals(language)) {
				localeCode = "es-la";
			} else if( "portuguese".equals(language)) {
				localeCode = "pt-br";
			}
		}

		return localeCode;
	}

	private static String localeTag(Locale locale)
	{
		String language = locale.getLanguage();
		String country = locale.getCountry();
		// Only the country is lowercased; the language code is used as Locale returns it.
		if (StringUtils.isNotEmpty(country)) {
			country = country.toLowerCase();
		}
		String localeTag;
		// With both parts present the tag is language-country, such as "pt-br"; otherwise
		// StringUtils.joinNonEmpty combines the parts.
		if (StringUtils.isNotEmpty(language) && StringUtils.isNotEmpty(country)) {
			localeTag = StringUtils.join(language, "-", country);
		} else {
			localeTag = StringUtils.joinNonEmpty(language, country);
		}
		return localeTag;
	}



	/**
	 * A null or unknown name gives 1033, the same value as english.
	 */
	public static int toLcid(String language){
		int lcid = 1033;
		// Windows locale identifier (LCID) of the language
		if (language != null) {
			if ("bahasa-indonesian".equals(language)) {
				lcid = 1057;
			} else if ("english".equals(language)) {
				lcid = 1033;
			} else if( "vietnamese".equals(language)) {
				lcid = 1066;
			} else if( "russian".equals(language)) {
				lcid = 1049;
			} else if( "spanish".equals(language)) {
				lcid = 22538;
			} else if( "portuguese".equals(language)) {
				lcid = 1046;
			}
		}
		return lcid;
	}

	/**
	 * Only upper-case ID, US, VN and RU have display names, read as themed strings by numeric id;
	 * any other code, or an empty one, gives null.
	 */
	public static String countryDisplayName(String country_code) {
		String cName = null;
		if (!TextUtils.isEmpty(country_code)) {
			if ("ID".equals(country_code)) {
				cName = ThemeResourceManager.getInstance().getString(448);
			} else if ("US".equals(country_code)) {
				cName = ThemeResourceManager.getInstance().getString(447);
			} else if ("VN".equals(country_code)) {
				cName = ThemeResourceManager.getInstance().getString(452);
			} else if ("RU".equals(country_code)) {
				cName = ThemeResourceManager.getInstance().getString(451);
			}
		}

		return cName;
	}

	/**
	 * Six upper-case country codes map to language names, for example "VN" to "vietnamese". ES and
	 * PT have no entry in countryDisplayName, and any other code gives null.
	 */
	public static String countryToLanguageName(String country_code) {
		String language = null;
		if (!TextUtils.isEmpty(country_code)) {
			if ("ID".equals(country_code)) {
				language = "bahasa-indonesian";
			} else if ("US".equals(country_code)) {
				language = "english";
			} else if ("VN".equals(country_code)) {
				language = "vietnamese";
			} else if ("RU".equals(country_code)) {
				language = "russian";
			} else if ("ES".equals(country_code)) {
				language = "spanish";
			} else if ("PT".equals(country_code)) {
				language = "portuguese";
			}
		}
		return language;
	}

}
