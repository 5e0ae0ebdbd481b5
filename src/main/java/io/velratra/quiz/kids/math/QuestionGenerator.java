/*
 * Builds rounds of 15 multiple-choice arithmetic questions and hands each one to a listener as
 * display text, the correct answer and four options in ascending order. Every third question moves
 * to the next of five operand ranges, so difficulty rises in steps. A candidate is thrown away and
 * drawn again when division fails, when an option is negative or repeated, or when its operand
 * pair was already used. The record of used pairs is kept for the life of the instance, so later
 * calls to generate avoid earlier questions too.
 */
package io.velratra.quiz.kids.math;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class QuestionGenerator {

	private static final String TAG = QuestionGenerator.class.getSimpleName();
	/**
	 * Draws every operand and is used by randomInRange.
	 */
	final Random random = new Random();
	/**
	 * Holds keys of the form "first,second" for every accepted question; nothing in this class
	 * ever clears it.
	 */
	private List<String> seenQuestions = new ArrayList<String>();
	/**
	 * Used only in mix mode, to choose the operation for each group of three questions.
	 */
	final Random levelRandom = new Random();

	private QuestionListener mQuestionListener;

	public QuestionGenerator(QuestionListener listener) {
		this.mQuestionListener = listener;
	}

	/**
	 * Both ends are included: for min 5 and max 10, nextInt(6) gives 0 to 5, and adding 5 gives 5
	 * to 10.
	 */
	private int randomInRange(int min, int max) {
		return random.nextInt((max - min) + 1) + min;
	}

	/**
	 * Division throws unless the result is an exact whole number of at least one, and generate
	 * catches the throw to draw again. Square root returns the first operand unchanged, because
	 * that operand is the answer. Mix and unknown types give Integer.MIN_VALUE.
	 */
	private static int applyOperation(int a, int b, int operationType)
			throws Exception {
		switch (operationType) {
		case 1: // addition
			a += b;
			break;
		case 2: // subtraction
			b *= -1;
			a += b;
			break;
		case 3: // multiplication
			a *= b;
			break;
		case 4: // division
			if (b == 0)
				throw new IllegalArgumentException("Can't divide by Zero");
			if (a < b)
				throw new Exception("can't divide " + a + "/" + b);
			if (a % b != 0)
				throw new Exception("not a divider " + a + "/" + b);

			a /= b;
			break;
		case 5: // mix
			a = Integer.MIN_VALUE;

			break;
		case 6: // power

			// Math.pow returns a double, and the cast truncates it to an int.
			a = (int) Math.pow(a, b);

			break;
		case 7: // square root
			break;

		default:
			a = Integer.MIN_VALUE;
			break;

		}

		return a;
	}

	/**
	 * Adds max to value, or subtracts it when the coin lands on minus and value - max is positive.
	 * For example, value 12 with max 10 can give 22 or 2, but value 7 always gives 17.
	 */
	private static int nudge(int value, int max) {
		int plusOrMinus = (Math.random() > 0.5) ? 1 : -1;
		if (plusOrMinus == -1 && (value - max) > 0)
			max = max * -1;

		return value + max;
	}

	public final int generate(int operationType) {

		int[][] ranges = getRanges(operationType);
		int fails = 0;
		int[] range = null;
		int level = 0;
		// mix picks a new operation for every group of three questions
		boolean mix = operationType == 5;
		// Fifteen questions make five levels of three.
		while (level < 15) {
			// Gives up after 301 rejected candidates. Failures caused by a thrown exception are
			// not counted here.
			if (fails > 300)
				break;

			// Picks range row level / 3, from 0 to 4. If a retry happens while level is still a
			// multiple of three, mix mode picks its operation again.
			if (level % 3 == 0) {
				if (!mix) {
					range = ranges[level / 3];
				} else {
					// nextInt(4) + 1 gives operations 1 to 4 only, never power or square root.
					operationType = levelRandom.nextInt(4)+1;
					range = getRanges(operationType)[level / 3];
				}
			}

			try {
				int answer = randomInRange(range[0], range[1]);
				int machine = randomInRange(range[2], range[3]);

				// Swapping so the first operand is the larger one keeps subtraction results
				// non-negative and lets division meet its a >= b rule.
				if (operationType == 2 || operationType == 4) {
					if (answer < machine) {
						int temp = answer;
						answer = machine;
						machine = temp;
					}
				}

				int result = applyOperation(answer, machine, operationType);
				String questionText = "";
				int[] options = new int[4];
				// For power, distractors come from the exponent minus one and from shifts of 0 to
				// 4. A shift of 0 makes an option equal to another, so the duplicate check below
				// rejects that candidate.
				if (operationType == 6) {
					int plusOrMinus = (Math.random() > 0.5) ? 1 : -1;
					int depth = (int) ((Math.random() * 10) / 2) * plusOrMinus;
					options[0] = result;
					options[1] = applyOperation(answer, machine - 1,
							operationType);
					options[2] = nudge(options[1], depth);

					options[3] = nudge(result, depth);

				} else if (operationType == 4) {
					options[0] = result;

					options[1] = options[0] - 1;
					options[2] = options[0] + 1;
					options[3] = options[0]
							+ ((Math.random() > 0.5) ? -2 : 2);

				} else {
					// The third option recomputes the operation after moving one operand by 1 or
					// 2. For example, 7 + 12 = 19 with the first operand moved by -2 gives 5 + 12
					// = 17.
					options[0] = result;
					options[1] = nudge(result, 10);
					int depth = (Math.random() > 0.5) ? 1 : -1;
					depth *= (Math.random() > 0.5) ? 1 : 2;

					int first = answer;
					int second = machine;
					if (Math.random() > 0.5)
						first += depth;
					else
						second += depth;

					options[2] = applyOperation(first, second, operationType);
					options[3] = nudge(options[2], 10);
				}

				// A square root question shows only the answer, so its unused second operand is
				// left out of the key.
				String key = String.format(Locale.ENGLISH, "%d,%d", answer,
						operationType == 7 ? 0 : machine);
				// The pair is recorded only once its options pass, so a pair rejected below can be
				// drawn again.
				if (seenQuestions.contains(key)) {
					fails++;
					continue;
				}

				boolean repeated = false;
				// Rejects the candidate if any option is negative or any two options are equal.
				outerloop: for (int outer = 0; outer < 4; outer++) {
					if (options[outer] < 0) {
						repeated = true;
						break;
					}
					for (int inner = outer + 1; inner < 4; inner++) {
						if (options[outer] == options[inner]) {

							repeated = true;
							break outerloop;
						}

					}

				}

				if (repeated) {
					fails++;
					continue;
				}

				seenQuestions.add(key);

				int[] f = new int[] { answer, machine };

				String operation = "";
				switch (operationType) {
				case 1:
					operation = "+";
					break;
				case 2:
					operation = "-";
					break;
				case 3:
					operation = "x";
					break;
				case 4:
					operation = "÷";
					break;
				case 5:
					operation = "";
					break;

				case 6:
					operation = "^";
					break;
				case 7:
					operation = "√";

					break;
				}

				// The square root prompt shows the square of the answer, so an answer of 4
				// produces "√16" and a result of 4.
				if (operationType == 7) {
					questionText = String.format("%s%d", operation, f[0]
							* f[0]);

				} else if (operationType == 6)
					questionText = String.format("%d%s%d", f[0], operation,
							f[1]);

				else
					questionText = String.format("%d %s %d", f[0],
							operation, f[1]);

				// Sorts the four options into ascending order, so the correct answer is no longer
				// at index 0 and can be found only by its value.
				for (int i = 0; i < 3; i++) {
					for (int j = i; j >= 0; j--) {
						if (options[j] > options[j + 1]) {
							int temp = options[j];
							options[j] = options[j + 1];
							options[j + 1] = temp;
						}
					}
				}

				mQuestionListener.onQuestion(questionText, result, options);

				level++;
			} catch (Exception e) {
				// invalid operands, try again
			}
		}

		// Returns 15 plus the counted rejections, even when the loop stopped early with fewer than
		// 15 questions.
		return 15 + fails;

	}

	/**
	 * Each row holds first-operand min and max, then second-operand min and max, for one level.
	 * The mix rows are never read, because mix swaps in a real operation before reading any
	 * ranges. Square root draws a second operand from its row, but the key and the prompt ignore
	 * it.
	 */
	private static int[][] getRanges(int operationType) {
		int[][] ranges;
		switch (operationType) {
		case 3: // multiplication
			ranges = new int[][] { { 1, 5, 1, 5 }, { 5, 10, 3, 5 },
					{ 5, 10, 5, 10 }, { 10, 15, 3, 5 }, { 10, 20, 3, 5 } };
			break;
		case 5: // mix
			ranges = new int[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
					{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 } };
			break;
		case 2: // subtraction
			ranges = new int[][] { { 5, 10, 1, 5 }, { 10, 25, 5, 10 },
					{ 25, 50, 10, 15 }, { 50, 75, 10, 25 }, { 75, 100, 25, 50 } };
			break;

		case 4: // division
			ranges = new int[][] { { 2, 10, 1, 5 }, { 5, 25, 2, 5 },
					{ 25, 50, 5, 10 }, { 25, 75, 10, 15 }, { 50, 100, 5, 15 } };
			break;
		case 6: // power
			ranges = new int[][] { { 1, 10, 0, 1 }, { 1, 10, 2, 2 },
					{ 10, 20, 2, 2 }, { 1, 5, 3, 4 }, { 5, 10, 3, 3 } };
			break;
		case 7: // square root
			ranges = new int[][] { { 1, 5, 0, 100},
								   { 5, 10, 200, 300},
									{10, 15, 0, 100},
									{15, 20, 200, 300},
									{20, 25, 0, 100}};
			break;
			default:
			ranges = new int[][] { { 1, 5, 5, 10 }, { 5, 10, 10, 15 },
					{ 10, 15, 15, 25 }, { 15, 25, 25, 50 }, { 25, 50, 25, 50 } };
			break;
		}
		return ranges;
	}

	/**
	 * Called once for each accepted question, on the thread running generate.
	 */
	public interface QuestionListener {
		void onQuestion(String text, int correctAnswer, int[] options);
	}
}
