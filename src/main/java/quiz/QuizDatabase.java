/*
 * Defines the quiz SQLite schema through the greenDAO table helpers at version 1002. A fresh
 * install creates seven tables and loads seed rows from sql/data.sql. Any version change drops
 * every table and rebuilds it, so stored rows such as scores do not survive an upgrade.
 */
package quiz;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.kit.common.db.SqlScripts;
import quiz.greendao.CategoryDao;
import quiz.greendao.DaoMaster;
import quiz.greendao.LanguageDao;
import quiz.greendao.LevelDao;
import quiz.greendao.OptionDao;
import quiz.greendao.QuestionDao;
import quiz.greendao.ScoreDao;
import quiz.greendao.TranslationDao;

public final class QuizDatabase extends DaoMaster {

	public static abstract class QuizOpenHelper extends SQLiteOpenHelper {
		private Context context;

		public QuizOpenHelper(Context context, String dbName) {
			// Raising this version number makes UpgradingOpenHelper wipe and rebuild the database.
			super(context, dbName, null, 1002);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			LanguageDao.createTable(db);
			CategoryDao.createTable(db);
			LevelDao.createTable(db);
			ScoreDao.createTable(db);
			QuestionDao.createTable(db);
			OptionDao.createTable(db);
			TranslationDao.createTable(db);

			// Must run after the tables above exist, since the script fills them.
			SqlScripts.runScript(context, db, "sql/data.sql");
		}
	}

	public static final class UpgradingOpenHelper extends QuizOpenHelper {

		public UpgradingOpenHelper(Context context, String dbName) {
			super(context, dbName);

		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			
			// drop all tables and create them again
			LanguageDao.dropTable(db);
			CategoryDao.dropTable(db);
			LevelDao.dropTable(db);
			ScoreDao.dropTable(db);
			QuestionDao.dropTable(db);
			OptionDao.dropTable(db);
			TranslationDao.dropTable(db);
			// The rebuild reuses onCreate, so upgraded databases get the same seed data as new
			// ones.
			onCreate(db);
		}
	}

	protected QuizDatabase() {
		// Passes a null database to DaoMaster.
		super(null);
	}
}
