/*
 * Switches the locale of the application context's resources to the language's code, which changes
 * the text that later resource lookups return.
 */
package core.settings;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import app.common.AppUtils;
import app.config.AppConfig;
import lib.core.app.lang.AppLanguage;

public final class LocaleHelper {

	/**
	 * Makes the language current for the app's resources, which Strings reads.
	 */
	public static void setLanguage(AppLanguage language) {
		Resources resources = AppConfig.appContext.getResources();
		// The configuration is copied rather than changed in place, then applied back together
		// with the current display metrics.
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(new Locale(AppUtils.getLanguageCode(language.code)));
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
