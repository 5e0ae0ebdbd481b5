/*
 * A plain holder for an answer option's text.
 */
package quiz;

public class AnswerOption {
	public String text;
}
