/*
 * Static settings that are read across the app: the application context that BaseAdActivity sets,
 * the privacy policy addresses, the services named in the consent prompt, the languages on offer
 * and the sound assets played for answers.
 */
package app.config;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import lib.core.app.lang.AppLanguage;

/**
 * The app's fixed settings.
 */
public final class AppConfig {
	public static Context appContext;

	public static String[] privacyUrls = { "http://privacy.example/privacy/privacy-policy.html" };
	/** The services named in the consent prompt. */
	public static String[] gdprNetworks = { "AdMob", "Crashlytics" };

	/**
	 * This order is also the order of the entries in the language picker.
	 */
	public static List<AppLanguage> supportedLanguages = Arrays.asList(AppLanguage.ENGLISH, AppLanguage.TURKISH);
	public static boolean languageChangeEnabled = true;
	public static boolean showLanguagePicker = true;

	public static String[] correctSounds = { "sound/correct.ogg" };
	public static String[] wrongSounds = { "sound/wrong.ogg" };
}
