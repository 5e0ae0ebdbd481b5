/*
 * Lists the app's languages, each with a fixed numeric code from 1 upward.
 */
package lib.core.app.lang;

/**
 * The app's languages. The codes are the indexes of AppUtils.getLanguageIndex and getLanguageCode.
 */
public enum AppLanguage {
	ENGLISH(1), TURKISH(2), FRENCH(3), SPANISH(4), GERMAN(5), ITALIAN(6), RUSSIAN(7), CZECH(8), POLISH(9), PORTUGUESE(10);

	public final int code;

	AppLanguage(int code) {
		this.code = code;
	}

	/**
	 * An unknown code gives English.
	 */
	public static AppLanguage fromCode(int code) {
		// This is a linear search over values(), so code 3 gives FRENCH and code 0 falls through
		// to ENGLISH.
		for (AppLanguage language : values()) {
			if (language.code == code) {
				return language;
			}
		}
		return ENGLISH;
	}
}
