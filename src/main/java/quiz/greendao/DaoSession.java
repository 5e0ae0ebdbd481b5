/*
 * Holds one DAO per entity for a session. Each DAO gets its own copy of the master's configuration
 * with the chosen identity scope, and each is registered under its entity class, so the generic
 * session calls can find it.
 */
package quiz.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

	public final SQLiteDatabase db;

	public final LevelDao levelDao;
	public final QuestionDao questionDao;
	public final OptionDao optionDao;
	/**
	 * The field is named for AnswerRecord, the entity registered with this DAO below.
	 */
	public final ScoreDao answerRecordDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);
		this.db = db;

		levelDao = new LevelDao(config(daoConfigMap, LevelDao.class, type), this);
		questionDao = new QuestionDao(config(daoConfigMap, QuestionDao.class, type), this);
		optionDao = new OptionDao(config(daoConfigMap, OptionDao.class, type), this);
		answerRecordDao = new ScoreDao(config(daoConfigMap, ScoreDao.class, type), this);

		registerDao(Level.class, levelDao);
		registerDao(Question.class, questionDao);
		registerDao(Option.class, optionDao);
		registerDao(AnswerRecord.class, answerRecordDao);
	}

	private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
			Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
		// Cloning keeps the identity caches of separate sessions apart. get returns null for a
		// class that DaoMaster did not register, and clone then throws NullPointerException.
		DaoConfig config = daoConfigMap.get(daoClass).clone();
		config.initIdentityScope(type);
		return config;
	}
}
