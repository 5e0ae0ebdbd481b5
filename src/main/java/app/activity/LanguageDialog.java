/*
 * Shows a single-choice dialog of AppConfig's supported languages over the activity and hands the
 * tapped language to the activity's applyLanguage. Each entry is the language's name written in
 * that same language, and the current language starts checked.
 */
package app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;
import java.util.Locale;

import app.base.BaseAdActivity;
import app.common.AppUtils;
import app.config.AppConfig;
import lib.core.app.lang.AppLanguage;

/**
 * The language picker: the supported languages, each by its own name, the current one checked.
 */
public class LanguageDialog {
	private final BaseAdActivity activity;
	private final AppLanguage currentLanguage;
	/** Set when the screen is to be built again in the picked language. */
	public boolean languageChanged;

	public LanguageDialog(BaseAdActivity activity, Context context, AppLanguage currentLanguage) {
		this.activity = activity;
		this.currentLanguage = currentLanguage;
	}

	public void show() {
		final List<AppLanguage> languages = AppConfig.supportedLanguages;
		String[] names = new String[languages.size()];
		for (int i = 0; i < names.length; i++) {
			// The Locale is built from the language's code, and getDisplayLanguage is given that
			// same locale, so each name appears in its own language.
			Locale locale = new Locale(AppUtils.getLanguageCode(languages.get(i).code));
			names[i] = locale.getDisplayLanguage(locale);
		}
		new AlertDialog.Builder(activity)
				.setSingleChoiceItems(names, languages.indexOf(currentLanguage), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.applyLanguage(languages.get(which));
						// The dialog is dismissed before the language is applied, and content is
						// reloaded only when languageChanged is already true at the time of the
						// tap.
						if (languageChanged) {
							activity.loadContent();
						}
					}
				}).show();
	}
}
