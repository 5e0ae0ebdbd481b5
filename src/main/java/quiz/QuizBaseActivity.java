/*
 * Base screen for the quiz with ads disabled. It fixes the database name and detects first launch
 * from the absence of the language pref.
 */
package quiz;

import app.common.AppUtils;

public abstract class QuizBaseActivity extends LanguageActivity {
	protected static String DB_NAME = "math-quiz-kids-db";

	@Override
	public void loadContent() {
	}

	@Override
	protected final boolean isAdEnabled() {
		return false;
	}

	/**
	 * A missing "LANGUAGE" pref means first run, so default sound prefs are written and the
	 * database is opened to create and seed it. The method never writes that pref itself, so it
	 * keeps returning true until a language is applied.
	 */
	public boolean isFirstRun() {

		boolean result = false;

		int id = AppUtils.getIntPref(context, "LANGUAGE", -1);
		if (id == -1) {
			result = true;

			AppUtils.putPref(context, "playBgSound", AppUtils.PrefType.BOOLEAN,
					false);
			AppUtils.putPref(context, "playEffectSound",
					AppUtils.PrefType.BOOLEAN, true);
			getDatabase();
		}
		return result;
	}

	public void showGame() {
		
	}

	@Override
	public void showSettings() {

	}

	@Override
	public void showOptions() {

	}

	@Override
	public void refreshContent() {
		
	}


}
