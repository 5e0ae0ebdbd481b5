/*
 * Root of the greenDAO schema. It registers the DAO classes against one database at schema version
 * 1002 and opens sessions that share their configuration.
 */
package quiz.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

	public static final int SCHEMA_VERSION = 1002;

	public DaoMaster(SQLiteDatabase db) {
		super(db, SCHEMA_VERSION);
		registerDaoClass(LevelDao.class);
		registerDaoClass(QuestionDao.class);
		registerDaoClass(OptionDao.class);
		registerDaoClass(ScoreDao.class);
	}

	@Override
	public DaoSession newSession() {
		// The no-argument form uses a session-wide identity scope.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public DaoSession newSession(IdentityScopeType type) {
		return new DaoSession(db, type, daoConfigMap);
	}
}
