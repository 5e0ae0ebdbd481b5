/*
 * Creates and drops the SQLite table "translation", which holds an integer key, a nullable
 * language id and a text column; the private constructor leaves only these two static methods to
 * call.
 */
package quiz.greendao;

import android.database.sqlite.SQLiteDatabase;

public final class TranslationDao {

	public static final String TABLENAME = "translation";

	private TranslationDao() {
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"translation\" (" //
				+ "\"_id\" INTEGER PRIMARY KEY ," // 0: id
				+ "\"language_id\" INTEGER," // 1: languageId
				+ "\"text\" TEXT);"); // 2: text
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"translation\"");
	}
}
