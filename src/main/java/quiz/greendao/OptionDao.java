/*
 * Maps Option objects to the "option" table for greenDAO. The column positions are shared by
 * Properties, createTable, bindValues and readEntity: id 0, question_id 1, text 2 and correct 3,
 * so a change to one must be made in all four.
 */
package quiz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class OptionDao extends AbstractDao<Option, Long> {

	public static final String TABLENAME = "option";

	public static class Properties {
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property questionId = new Property(1, long.class, "questionId", false, "question_id");
		public final static Property text = new Property(2, String.class, "text", false, "text");
		public final static Property correct = new Property(3, long.class, "correct", false, "correct");
	}

	public OptionDao(DaoConfig config) {
		super(config);
	}

	public OptionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"option\" (" //
				+ "\"_id\" INTEGER PRIMARY KEY ," // 0: id
				+ "\"question_id\" INTEGER NOT NULL ," // 1: questionId
				+ "\"text\" TEXT," // 2: text
				+ "\"correct\" INTEGER NOT NULL );"); // 3: correct
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"option\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Option entity) {
		// Clearing first keeps a null text from inheriting the previous row's value in the reused
		// statement.
		stmt.clearBindings();
		Long id = entity.id;
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.questionId);
		String text = entity.text;
		// A null text is left unbound and is stored as SQL NULL. Besides the id, text is the only
		// column that may be NULL.
		if (text != null) {
			stmt.bindString(3, text);
		}
		stmt.bindLong(4, entity.correct);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Option readEntity(Cursor cursor, int offset) {
		Option entity = new Option();
		// Delegates to the in-place reader, so both forms read the columns the same way.
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Option entity, int offset) {
		// The id and text columns are checked for NULL and read as null; the NOT NULL columns are
		// read directly.
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.questionId = cursor.getLong(offset + 1);
		entity.text = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
		entity.correct = cursor.getLong(offset + 3);
	}

	@Override
	protected Long updateKeyAfterInsert(Option entity, long rowId) {
		// Copies the row id assigned on insert back onto the entity.
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(Option entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
