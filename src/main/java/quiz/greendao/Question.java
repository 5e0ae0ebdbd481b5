/*
 * Entity for a question: level id, position, text, points, type and a flag for shuffling its
 * options.
 */
package quiz.greendao;

public class Question {

	public Long id;
	public long levelId;
	public int orderIndex;
	public String text;
	public double points;
	public int type;
	public boolean shuffleOptions;

	public Question() {
	}
}
