/*
 * Maps AnswerRecord objects to rows of the SQLite table "score" through greenDAO's AbstractDao,
 * keyed by a nullable Long id. createTable and dropTable manage the schema, bindValues writes an
 * entity into a prepared statement, and readEntity reads one back. All of these use the column
 * order shared by Properties and the CREATE statement. After an insert, updateKeyAfterInsert
 * writes the new row id into the entity, so getKey then returns it and later updates can find the
 * row.
 */
package quiz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ScoreDao extends AbstractDao<AnswerRecord, Long> {

	public static final String TABLENAME = "score";

	public static class Properties {
		/**
		 * The ordinal of each Property is its cursor column in readEntity and one less than its
		 * bind index in bindValues, so all four must keep the CREATE order.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property levelId = new Property(1, long.class, "levelId", false, "level_id");
		public final static Property score = new Property(2, long.class, "score", false, "score");
		public final static Property date = new Property(3, Date.class, "date", false, "date");
	}

	public ScoreDao(DaoConfig config) {
		super(config);
	}

	public ScoreDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"score\" (" //
				+ "\"_id\" INTEGER PRIMARY KEY ," // 0: id
				+ "\"level_id\" INTEGER NOT NULL ," // 1: levelId
				+ "\"score\" INTEGER NOT NULL ," // 2: score
				+ "\"date\" INTEGER);"); // 3: date
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"score\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, AnswerRecord entity) {
		// Clearing first matters because a null id or date leaves its slot unbound, and a reused
		// statement would otherwise keep the previous entity's value there.
		stmt.clearBindings();
		Long id = entity.id;
		// An unbound id goes in as NULL, which SQLite turns into a fresh rowid for an INTEGER
		// PRIMARY KEY column.
		if (id != null) {
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.levelId);
		stmt.bindLong(3, entity.score);
		Date date = entity.date;
		if (date != null) {
			// Dates are stored as epoch milliseconds, and a null date is left as NULL.
			stmt.bindLong(4, date.getTime());
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public AnswerRecord readEntity(Cursor cursor, int offset) {
		AnswerRecord entity = new AnswerRecord();
		readEntity(cursor, entity, offset);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, AnswerRecord entity, int offset) {
		// The offset is the cursor column where this entity's fields start, followed in Properties
		// order.
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.levelId = cursor.getLong(offset + 1);
		entity.score = cursor.getLong(offset + 2);
		// The isNull check keeps a missing date null on the way back, matching bindValues.
		entity.date = cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3));
	}

	@Override
	protected Long updateKeyAfterInsert(AnswerRecord entity, long rowId) {
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(AnswerRecord entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
