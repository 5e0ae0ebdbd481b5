/*
 * Persists the chosen UI language as the integer pref "LANGUAGE", applies its locale, and lazily
 * opens the greenDAO session over the quiz database. When the picker is disabled in config,
 * initLanguage applies English. applyLanguage(AppLanguage) saves the code first and then calls the
 * no-argument form, which reads the pref back, so the pref is always the source of truth.
 */
package quiz;

import android.database.sqlite.SQLiteDatabase;

import app.base.ActivityHelper;
import app.base.BaseAdActivity;
import lib.core.app.lang.AppLanguage;
import app.common.AppUtils;
import app.activity.LanguageDialog;
import app.config.AppConfig;
import core.settings.LocaleHelper;
import io.velratra.quiz.kids.math.R;
import quiz.greendao.DaoMaster;
import quiz.greendao.DaoSession;
import quiz.greendao.Language;

public abstract class LanguageActivity extends BaseAdActivity {

	public ActivityHelper helper = new ActivityHelper();

	protected DaoSession database;
	protected Language language2;

	private final static String TAG =LanguageActivity.class.getSimpleName();
	
	/**
	 * Built on first call and reused afterwards.
	 */
	public final DaoSession getDatabase() {

		if (database == null) {

			QuizDatabase.UpgradingOpenHelper helper = new QuizDatabase.UpgradingOpenHelper(
					context, QuizBaseActivity.DB_NAME);
			// Opening the database for writing runs the helper's onCreate or onUpgrade when
			// needed, so the first call can create the tables and load the seed data.
			SQLiteDatabase db = helper.getWritableDatabase();
			DaoMaster daoMaster = new DaoMaster(db);
			database = daoMaster.newSession();

		}

		return database;
	}

	@Override
	public void setupViews() {

	}

	public final void initLanguage() {
		
		if (AppConfig.showLanguagePicker) {
			activity.setContentView(R.layout.page_language);

			LanguageDialog languageActivity = new LanguageDialog(activity,
					AppConfig.appContext, language);

			languageActivity.languageChanged = true;
			languageActivity.show();

		} else {
			
			applyLanguage(AppLanguage.ENGLISH);		
		}
	}

	@Override
	public final void applyLanguage(AppLanguage language) {
		
		AppUtils.putPref(context, "LANGUAGE", AppUtils.PrefType.INT,
				language.code);

		// Caches an entity whose id is the language code, so getLanguage can answer without
		// reading the pref.
		Language entity = new Language(Long.valueOf(language.code));

		this.language2 = entity;

		applyLanguage();
	}

	protected final void applyLanguage() {

		int id = AppUtils.getIntPref(context, "LANGUAGE", AppLanguage.ENGLISH.code);

		language = AppLanguage.fromCode(id);

		LocaleHelper.setLanguage(language);

	}

	/**
	 * Returns the cached entity when one is set; otherwise builds one from the pref, or returns
	 * null if the pref is missing or not positive.
	 */
	public final Language getLanguage() {

		Language language = null;

		if (language2 == null) {

			int id = AppUtils.getIntPref(context, "LANGUAGE", -1);
			
			if (id > 0) {
				language = new Language(Long.valueOf(id));
			}

		} else {
			language = language2;
		}

		return language;
	}

}
