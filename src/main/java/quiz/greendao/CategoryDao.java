/*
 * Creates or drops the "category" table, whose only column is the integer primary key _id. IF NOT
 * EXISTS and IF EXISTS let either call repeat without error.
 */
package quiz.greendao;

import android.database.sqlite.SQLiteDatabase;

public final class CategoryDao {

	public static final String TABLENAME = "category";

	private CategoryDao() {
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"category\" (\"_id\" INTEGER PRIMARY KEY );");
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"category\"");
	}
}
