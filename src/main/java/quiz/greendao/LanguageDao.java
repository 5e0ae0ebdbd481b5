/*
 * Creates or drops the "language" table, whose only column is the integer primary key _id, without
 * error when repeated.
 */
package quiz.greendao;

import android.database.sqlite.SQLiteDatabase;

public final class LanguageDao {

	public static final String TABLENAME = "language";

	private LanguageDao() {
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"language\" (\"_id\" INTEGER PRIMARY KEY );");
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"language\"");
	}
}
