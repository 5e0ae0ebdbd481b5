/*
 * Holds the mutable state of one quiz run, including counters, timing, lives and the question
 * list. Answer tallies are kept per AnswerType, with CORRECT, WRONG and PASS each mapped to its
 * own private counter. Callers read and write them through getCount, setCount and increment.
 */
package quiz;

import lib.core.app.state.AnswerType;

import java.util.List;

import quiz.greendao.Level;
import quiz.greendao.Question;

public class QuizSession {

	private static final String TAG = QuizSession.class.getSimpleName();

	public int level;
	
	/**
	 * 45000 ms is 45 seconds.
	 */
	public long timeLimitMillis = 45000;

	public int correctCount;
	public int wrongCount;

	public int hintsUsed;
	public int streak;
	public long elapsedTime;
	public int lives;

	public List<Question> questions;
	private int firstTypeCount;
	private int secondTypeCount;
	private int thirdTypeCount;

	public Level category;
	public long startTime;

	/**
	 * Returns -1 for any type other than the three handled.
	 */
	public final int getCount(int questionType) {

		switch (questionType) {
		case AnswerType.CORRECT:
			return firstTypeCount;

		case AnswerType.WRONG:
			return secondTypeCount;

		case AnswerType.PASS:
			return thirdTypeCount;

		
		default:
			return -1;
		}

	}

	/**
	 * For an unknown type this computes -1 + 1 = 0, and setCount then ignores it, so nothing
	 * changes.
	 */
	public final void increment(int questionType) {

			int count = getCount(questionType) + 1;
			setCount(questionType, count);

	}

	public final void setCount(int questionType, int count) {

		switch (questionType) {
		case AnswerType.CORRECT:
			this.firstTypeCount = count;
			break;
		case AnswerType.WRONG:
			this.secondTypeCount = count;
			break;
		case AnswerType.PASS:
			this.thirdTypeCount = count;
			break;

		}

	}

}
