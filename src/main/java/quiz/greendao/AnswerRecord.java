package quiz.greendao;

import java.util.Date;

/**
 * Entity for a stored score: row id, level id, score and date.
 */
public class AnswerRecord {

	public Long id;
	public long levelId;
	public long score;
	public Date date;

	/** To-one cache: not a column. */
	public Level level;
	public Long levelIdCache;

	public AnswerRecord() {
	}
}
