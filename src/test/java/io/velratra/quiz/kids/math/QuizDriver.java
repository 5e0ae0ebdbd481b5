/*
 * Launches QuizActivity in Robolectric and drives it: clicking and reading views, opening
 * categories, answering questions and closing the activity. Every action idles the main looper
 * afterwards so the work it posts runs before the test asserts. waitFor polls for states reached
 * through background work. The ActivityController is kept so tests can pause, resume or destroy
 * the activity.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import lib.core.app.state.Screen;

/**
 * Starts QuizActivity as the launcher does and drives it through its screens.
 */
final class QuizDriver {
    final ActivityController<QuizActivity> controller;
    final QuizActivity activity;

    /** Starts the app and waits for the main menu. */
    QuizDriver() {
        // setup runs the activity through create, start and resume, as a launch does.
        controller = Robolectric.buildActivity(QuizActivity.class).setup();
        activity = controller.get();
        waitFor(() -> activity.screenStack.current == Screen.MAIN);
    }

    /** A fresh Picasso for each test, so that one test's image cache does not serve another. */
    static void resetPicasso() throws Exception {
        // Clearing the private static field by reflection makes the next Picasso.with build a new
        // instance; renaming that field breaks this.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    static void waitFor(BooleanSupplier condition) {
        // Polls for up to 30 s of real time, sleeping 20 ms so background threads progress, then
        // idling the main looper to deliver what they posted.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean visible(int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Taps a button of the main menu, in the order shown. */
    void openCategory(int index) {
        ((ViewGroup) activity.findViewById(R.id.categoryLayout)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final int[] ANSWERS = {R.id.btnResourceGame1, R.id.btnResourceGame2, R.id.btnResourceGame3, R.id.btnResourceGame4};

    /** Taps an answer and waits until the next question or the summary shows. */
    void answer(boolean right) {
        // A wrong tap at correct % 4 never hits the right index correct - 1: a value of 1 gives 1
        // against 0, and 4 gives 0 against 3.
        int correct = activity.quizSession.correctCount;
        final String count = text(R.id.questionCountText);
        click(ANSWERS[right ? correct - 1 : correct % 4]);
        // The last answer shows the summary rather than a new count, hence the second condition.
        waitFor(() -> !count.equals(text(R.id.questionCountText)) || visible(R.id.categoryStatusContainer));
    }

    void close() {
        controller.pause().stop().destroy();
    }
}
