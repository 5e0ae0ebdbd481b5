package lib.core.app.lang;

/**
 * The app's languages. The codes are the indexes of AppUtils.getLanguageIndex and getLanguageCode.
 */
public enum AdSettings {
	ENGLISH(1), TURKISH(2), FRENCH(3), SPANISH(4), GERMAN(5), ITALIAN(6), RUSSIAN(7), CZECH(8), POLISH(9), PORTUGUESE(10);

	public final int code;

	AdSettings(int code) {
		this.code = code;
	}

	/**
	 * An unknown code gives English.
	 */
	public static AdSettings fromCode(int code) {
		for (AdSettings settings : values()) {
			if (settings.code == code) {
				return settings;
			}
		}
		return ENGLISH;
	}
}
