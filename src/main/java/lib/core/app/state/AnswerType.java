/*
 * Integer codes 1 to 3 for correct, wrong and passed answers.
 */
package lib.core.app.state;

/**
 * The kinds of answer that a quiz session counts.
 */
public final class AnswerType {
	public static final int CORRECT = 1;
	public static final int WRONG = 2;
	public static final int PASS = 3;
}
