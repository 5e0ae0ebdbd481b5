/*
 * Checks QuestionGenerator in plain JUnit by collecting each question it passes to its callback as
 * text, answer and options, for the seven types. Each type must give fifteen questions with four
 * distinct non-negative options that include the answer. Types 6 and 7 must never repeat a
 * question, division must come out whole, and operands must rise by level, three questions to a
 * level.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class QuestionGeneratorTest {

    private static List<Object[]> generate(int type) {
        final List<Object[]> questions = new ArrayList<>();
        // Options are cloned so that later writes to the passed array cannot change a stored
        // question.
        new QuestionGenerator((text, answer, options) -> questions.add(new Object[]{text, answer, options.clone()}))
                .generate(type);
        return questions;
    }

    /** Every type gives 15 questions, each with four distinct non-negative options holding the answer. */
    @Test
    public void everyTypeGivesFifteenQuestionsWithFourFairOptions() {
        for (int type = 1; type <= 7; type++) {
            List<Object[]> questions = generate(type);
            assertEquals(15, questions.size());
            for (Object[] question : questions) {
                int answer = (Integer) question[1];
                Set<Integer> options = new HashSet<>();
                for (int option : (int[]) question[2]) {
                    assertTrue(option >= 0);
                    options.add(option);
                }
                // A set of size 4 proves the four options distinct.
                assertEquals(4, options.size());
                assertTrue(type + " " + question[0], options.contains(answer));
            }
        }
    }

    /** Every generation of exponents and square roots gives fifteen questions, none asked twice. */
    @Test
    public void exponentsAndSquareRootsGiveFifteenDifferentQuestions() {
        // Generation is random, so one hundred runs give a duplicate a chance to appear.
        for (int run = 0; run < 100; run++) {
            for (int type = 6; type <= 7; type++) {
                Set<Object> texts = new HashSet<>();
                for (Object[] question : generate(type)) {
                    texts.add(question[0]);
                }
                assertEquals("type " + type, 15, texts.size());
            }
        }
    }

    @Test
    public void divisionNeverLeavesARemainder() {
        for (Object[] question : generate(4)) {
            // Division text has the form "dividend ÷ divisor" with spaces around the sign.
            String[] operands = ((String) question[0]).split(" ÷ ");
            int dividend = Integer.parseInt(operands[0]);
            int divisor = Integer.parseInt(operands[1]);
            assertEquals(0, dividend % divisor);
            assertEquals(dividend / divisor, question[1]);
        }
    }

    /** Each group of three questions takes its operands from the next level's range. */
    @Test
    public void levelsTakeRisingRanges() {
        // Each row is first min, first max, second min, second max, and i / 3 picks the row.
        // Question 7 (i = 6) uses row 2: first in 10..15, second in 15..25. The last level uses
        // 25..50 for both.
        int[][] ranges = {{1, 5, 5, 10}, {5, 10, 10, 15}, {10, 15, 15, 25}, {15, 25, 25, 50}, {25, 50, 25, 50}};
        List<Object[]> questions = generate(1);
        for (int i = 0; i < 15; i++) {
            String[] operands = ((String) questions.get(i)[0]).split(" \\+ ");
            int[] range = ranges[i / 3];
            int first = Integer.parseInt(operands[0]);
            int second = Integer.parseInt(operands[1]);
            assertTrue(first >= range[0] && first <= range[1] && second >= range[2] && second <= range[3]);
            assertEquals(first + second, questions.get(i)[1]);
        }
    }
}
