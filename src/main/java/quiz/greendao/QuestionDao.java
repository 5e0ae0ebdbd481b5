/*
 * Maps Question objects to the "question" table for greenDAO. The seven columns keep the same
 * positions in Properties, createTable, bindValues and readEntity, from id at 0 to shuffle_options
 * at 6, so adding or moving a column means changing all four. points is stored as REAL, and
 * shuffleOptions is stored as an integer 0 or 1.
 */
package quiz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class QuestionDao extends AbstractDao<Question, Long> {

	public static final String TABLENAME = "question";

	public static class Properties {
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property levelId = new Property(1, long.class, "levelId", false, "level_id");
		public final static Property orderIndex = new Property(2, int.class, "orderIndex", false, "order_index");
		public final static Property text = new Property(3, String.class, "text", false, "text");
		public final static Property points = new Property(4, double.class, "points", false, "points");
		public final static Property type = new Property(5, int.class, "type", false, "type");
		public final static Property shuffleOptions = new Property(6, boolean.class, "shuffleOptions", false, "shuffle_options");
	}

	public QuestionDao(DaoConfig config) {
		super(config);
	}

	public QuestionDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db) {
		// AUTOINCREMENT stops SQLite from reusing the id of a deleted row, unlike the plain
		// INTEGER PRIMARY KEY of the level and option tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS \"question\" (" //
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," // 0: id
				+ "\"level_id\" INTEGER NOT NULL ," // 1: levelId
				+ "\"order_index\" INTEGER NOT NULL ," // 2: orderIndex
				+ "\"text\" TEXT," // 3: text
				+ "\"points\" REAL NOT NULL ," // 4: points
				+ "\"type\" INTEGER NOT NULL ," // 5: type
				+ "\"shuffle_options\" INTEGER NOT NULL );"); // 6: shuffleOptions
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"question\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Question entity) {
		// The statement is reused, so earlier bindings are cleared first, and a null id or text
		// then stays SQL NULL.
		stmt.clearBindings();
		Long id = entity.id;
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.levelId);
		stmt.bindLong(3, entity.orderIndex);
		String text = entity.text;
		if (text != null) {
			stmt.bindString(4, text);
		}
		stmt.bindDouble(5, entity.points);
		stmt.bindLong(6, entity.type);
		// true is stored as 1 and false as 0.
		stmt.bindLong(7, entity.shuffleOptions ? 1L : 0L);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Question readEntity(Cursor cursor, int offset) {
		Question entity = new Question();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, Question entity, int offset) {
		// offset lets the reader start at this entity's first column in a wider, joined cursor.
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.levelId = cursor.getLong(offset + 1);
		entity.orderIndex = cursor.getInt(offset + 2);
		entity.text = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
		entity.points = cursor.getDouble(offset + 4);
		entity.type = cursor.getInt(offset + 5);
		// Any non-zero stored value reads back as true, so a stored 2 also gives true.
		entity.shuffleOptions = cursor.getShort(offset + 6) != 0;
	}

	@Override
	protected Long updateKeyAfterInsert(Question entity, long rowId) {
		// The inserted row id is copied back onto the entity, so its id is non-null after an
		// insert.
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(Question entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
