/*
 * Entity for an answer option: row id, question id, text and a numeric correct value.
 */
package quiz.greendao;

public class Option {

	public Long id;
	public long questionId;
	public String text;
	public long correct;

	public Option() {
	}
}
