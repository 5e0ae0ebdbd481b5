/*
 * Maps Level objects to the "level" table for greenDAO. Properties numbers the columns, and the
 * bind and read methods use the same positions: id at 0, category at 1 and multiplier at 2. A
 * column change must be made in createTable, Properties, bindValues and both readEntity methods
 * together.
 */
package quiz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class LevelDao extends AbstractDao<Level, Long> {

	public static final String TABLENAME = "level";

	public static class Properties {
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		/**
		 * The Java field categoryId is stored in the column named "category".
		 */
		public final static Property categoryId = new Property(1, long.class, "categoryId", false, "category");
		public final static Property multiplier = new Property(2, int.class, "multiplier", false, "multiplier");
	}

	public LevelDao(DaoConfig config) {
		super(config);
	}

	public LevelDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \"level\" (" //
				+ "\"_id\" INTEGER PRIMARY KEY ," // 0: id
				+ "\"category\" INTEGER NOT NULL ," // 1: categoryId
				+ "\"multiplier\" INTEGER NOT NULL );"); // 2: multiplier
	}

	public static void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS \"level\"");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Level entity) {
		// The statement is reused across inserts, so old bindings are cleared. A null id then
		// leaves slot 1 as NULL, and SQLite assigns the row id.
		stmt.clearBindings();
		Long id = entity.id;
		if (id != null) {
			// Bind positions are one above the property ordinals, because SQLite numbers
			// parameters from 1.
			stmt.bindLong(1, id);
		}
		stmt.bindLong(2, entity.categoryId);
		stmt.bindLong(3, entity.multiplier);
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// offset is where this entity's columns start in the cursor, so a joined query can read
		// the entity from a later column.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	public Level readEntity(Cursor cursor, int offset) {
		return new Level( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.getLong(offset + 1), // categoryId
				cursor.getInt(offset + 2)); // multiplier
	}

	@Override
	public void readEntity(Cursor cursor, Level entity, int offset) {
		entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
		entity.categoryId = cursor.getLong(offset + 1);
		entity.multiplier = cursor.getInt(offset + 2);
	}

	@Override
	protected Long updateKeyAfterInsert(Level entity, long rowId) {
		// Copies the row id assigned on insert back onto the entity, so a Level inserted with a
		// null id has an id afterwards.
		entity.id = rowId;
		return rowId;
	}

	@Override
	public Long getKey(Level entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
