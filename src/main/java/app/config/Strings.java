/*
 * Looks up the string resource whose name equals the key's enum name, through AppConfig's
 * application context.
 */
package app.config;

import android.content.res.Resources;

import lib.core.app.lang.TextKey;

public final class Strings {

	/**
	 * The text of the string resource named after the key, in the language LocaleHelper set.
	 */
	public static String get(TextKey key) {
		Resources resources = AppConfig.appContext.getResources();
		// getIdentifier answers 0 for an unknown name, and getString then throws.
		int id = resources.getIdentifier(key.name(), "string", AppConfig.appContext.getPackageName());
		return resources.getString(id);
	}
}
