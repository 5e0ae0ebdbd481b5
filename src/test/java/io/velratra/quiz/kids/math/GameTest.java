/*
 * Plays the quiz in Robolectric through QuizDriver: answer feedback colours, level-weighted
 * scoring up to the category summary and its saved score, and the countdown that turns a question
 * into a pass. It also covers resuming or restarting a game left part way, and the generated
 * exponent and square-root categories. Time is moved by idling the main looper for a set duration,
 * and each answer waits until the question counter or the summary changes.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.core.app.state.AnswerType;
import lib.core.app.state.Screen;
import quiz.greendao.AnswerRecord;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * getCreatedFromResId gives the drawable resource a background was built from, which tells the
     * red and green feedback apart.
     */
    private static int background(TextView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** A whole category, with the colours, the scoring (wrong answers cost points from multiplier 4) and the summary. */
    @Test
    public void playsACategoryToItsSummary() {
        QuizDriver app = new QuizDriver();
        app.openCategory(0);
        assertEquals(Screen.GAME, app.activity.screenStack.current);
        assertEquals("1 / 15", app.text(R.id.questionCountText));
        assertTrue(app.text(R.id.questionText).contains("+"));
        for (int id : QuizDriver.ANSWERS) {
            assertTrue(app.visible(id));
        }

        // The driver taps index correctCount - 1 for a right answer, so correct % 4 is always
        // another button: a value of 2 taps index 2 while the right one is index 1.
        int correct = app.activity.quizSession.correctCount;
        app.click(QuizDriver.ANSWERS[correct % 4]);
        // The tapped wrong button turns red while the right one is shown green at the same time.
        assertEquals(R.drawable.btn_red, background(app.activity.findViewById(QuizDriver.ANSWERS[correct % 4])));
        assertEquals(R.drawable.btn_green, background(app.activity.findViewById(QuizDriver.ANSWERS[correct - 1])));
        // The next question appears only after the feedback delay, so the test polls for the
        // counter.
        QuizDriver.waitFor(() -> "2 / 15".equals(app.text(R.id.questionCountText)));
        assertEquals("Points: 0", app.text(R.id.pointText));

        app.answer(true);
        assertEquals("Points: 1", app.text(R.id.pointText));
        app.answer(true);
        assertEquals(2L, (long) app.activity.quizSession.category.id);
        // The summary's 39 follows if each right answer scores its level number, three questions
        // to a level: 2×1 + 3×2 + 3×3 + 2×4 − 1 + 3×5 = 39, with question 1 wrong for nothing and
        // question 10 wrong for −1.
        for (int question = 4; question <= 15; question++) {
            // question 10 is the first of level 4, whose multiplier turns a wrong answer into -1
            app.answer(question != 10);
        }

        assertTrue(app.visible(R.id.categoryStatusContainer));
        assertEquals("Total points: 39", app.text(R.id.categoryStatusPointText));
        assertEquals("Correct: 13", app.text(R.id.categoryStatusCorrectText));
        assertEquals("Wrong: 2", app.text(R.id.categoryStatusWrongText));
        assertEquals("Pass: 0", app.text(R.id.categoryStatusPassText));
        // Finishing the category stores exactly one record, carrying the total.
        List<AnswerRecord> records = app.activity.getDatabase().answerRecordDao.loadAll();
        assertEquals(1, records.size());
        assertEquals(39L, records.get(0).score);

        app.click(R.id.btnCategoryRestart);
        assertFalse(app.visible(R.id.categoryStatusContainer));
        assertEquals("1 / 15", app.text(R.id.questionCountText));
        assertEquals(0, app.activity.quizSession.getCount(AnswerType.CORRECT));
    }

    /** When the countdown ends, the question counts as a pass and the next one follows. */
    @Test
    public void aQuestionWhoseTimeRunsOutIsPassed() {
        QuizDriver app = new QuizDriver();
        app.openCategory(1);
        // At 30 seconds in, the timer reads 150; 16 more seconds carry it past its end, 46 seconds
        // in total.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("Time: 150", app.text(R.id.timeText));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(1, app.activity.quizSession.getCount(AnswerType.PASS));
        QuizDriver.waitFor(() -> "2 / 15".equals(app.text(R.id.questionCountText)));
        assertEquals("Points: 0", app.text(R.id.pointText));
    }

    /** A tap during a timed-out question's feedback is not scored a second time. */
    @Test
    public void aTapAfterTheTimeoutIsIgnored() {
        QuizDriver app = new QuizDriver();
        app.openCategory(1);
        // 46 seconds puts the question past its timeout and into its feedback, so the tap below
        // lands on an already passed question.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(46));
        app.answer(true);
        assertEquals("2 / 15", app.text(R.id.questionCountText));
        assertEquals(1, app.activity.quizSession.getCount(AnswerType.PASS));
        assertEquals(0, app.activity.quizSession.getCount(AnswerType.CORRECT));
    }

    /** A game left mid-way is offered to continue at its question, or to restart. */
    @Test
    public void resumesAGameLeftMidway() {
        QuizDriver app = new QuizDriver();
        app.openCategory(0);
        app.answer(true);
        app.answer(true);
        // The id at index wrongCount - 1 is noted before leaving and must be the same after
        // continuing, so the resumed game keeps its saved question list.
        long questionId = app.activity.quizSession.questions.get(app.activity.quizSession.wrongCount - 1).id;

        app.activity.onBackPressed();
        assertEquals(Screen.MAIN, app.activity.screenStack.current);
        app.openCategory(0);
        assertTrue(app.visible(R.id.gameStatusContainer));
        app.click(R.id.btnGameContinue);
        assertFalse(app.visible(R.id.gameStatusContainer));
        assertEquals("3 / 15", app.text(R.id.questionCountText));
        assertEquals(questionId, (long) app.activity.quizSession.questions.get(app.activity.quizSession.wrongCount - 1).id);
        // The two points earned before leaving are restored with the position.
        assertEquals("Points: 2", app.text(R.id.pointText));
        app.answer(true);
        assertEquals(3, app.activity.quizSession.getCount(AnswerType.CORRECT));

        // A pause and resume alone brings back the continue or restart prompt once a game is under
        // way.
        app.controller.pause().resume();
        assertTrue(app.visible(R.id.gameStatusContainer));
        app.click(R.id.btnGameRestart);
        assertFalse(app.visible(R.id.gameStatusContainer));
        assertEquals("1 / 15", app.text(R.id.questionCountText));
        assertEquals(0, app.activity.quizSession.getCount(AnswerType.CORRECT));
    }

    /** The first question is never saved, so neither a pause nor a new entry offers to continue it. */
    @Test
    public void theFirstQuestionIsNotOfferedToContinue() {
        QuizDriver app = new QuizDriver();
        app.openCategory(2);
        app.controller.pause().resume();
        assertFalse(app.visible(R.id.gameStatusContainer));
        app.activity.onBackPressed();
        app.openCategory(2);
        assertFalse(app.visible(R.id.gameStatusContainer));
        assertEquals("1 / 15", app.text(R.id.questionCountText));
    }

    /** Exponent and square root questions are made on first entry; exponents are raised. */
    @Test
    public void playsExponentsAndSquareRoots() {
        QuizDriver app = new QuizDriver();
        app.openCategory(4);
        assertEquals("1 / 15", app.text(R.id.questionCountText));
        CharSequence question = ((TextView) app.activity.findViewById(R.id.questionText)).getText();
        // The exponent is drawn with one SuperscriptSpan instead of a caret.
        assertEquals(1, ((Spanned) question).getSpans(0, question.length(), SuperscriptSpan.class).length);
        assertFalse(question.toString().contains("^"));
        app.answer(true);
        assertEquals("2 / 15", app.text(R.id.questionCountText));

        app.activity.onBackPressed();
        app.openCategory(5);
        assertEquals("1 / 15", app.text(R.id.questionCountText));
        assertTrue(app.text(R.id.questionText).startsWith("√"));
        assertEquals(90, app.activity.getDatabase().questionDao.loadAll().size());
    }
}
