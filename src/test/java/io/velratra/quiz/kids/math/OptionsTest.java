/*
 * Drives the options screen and the score graph. Each option button must start the expected view
 * or chooser intent, and the graph screen must reflect the AnswerRecord rows in the database.
 * Records are inserted straight through the DAO. The graph is rebuilt by going home and reopening
 * it through the info screen.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import lib.core.app.state.Screen;
import quiz.greendao.AnswerRecord;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Each call consumes one started intent, so every button is checked against its own.
     */
    private static Intent started(QuizDriver app, int button) {
        app.click(button);
        return shadowOf(app.activity).getNextStartedActivity();
    }

    private static void assertOpens(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    /** Each button of the options screen opens its page or shares the app. */
    @Test
    public void optionButtonsOpenTheirPages() {
        QuizDriver app = new QuizDriver();
        app.click(R.id.btnInfo);
        assertEquals(Screen.INFO, app.activity.screenStack.current);
        assertEquals("Rate us", app.text(R.id.btnRate));

        // The rate link has no hl parameter here, unlike the share text below.
        assertOpens("https://play.google.com/store/apps/details?id=io.velratra.quiz.kids.math", started(app, R.id.btnRateImg));
        assertOpens("http://www.website.example/", started(app, R.id.btnWebsiteImg));
        assertOpens("https://www.facebook.com/examplepage", started(app, R.id.btnFacebookImg));
        assertOpens("https://play.google.com/store/apps/developer?id=Velratra+Studio&hl=en", started(app, R.id.btnMoreAppsImg));

        Intent chooser = started(app, R.id.btnShareImg);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=io.velratra.quiz.kids.math&hl=en",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Going home first makes the graph screen be built again, so it sees records added since the
     * last visit; an empty graphLayout gives null.
     */
    private static com.b.a.b_2 openGraph(QuizDriver app) {
        app.click(R.id.btnHome);
        app.click(R.id.btnInfo);
        app.click(R.id.btnGraphImg);
        assertEquals(Screen.GRAPH, app.activity.screenStack.current);
        LinearLayout layout = app.activity.findViewById(R.id.graphLayout);
        return layout.getChildCount() == 0 ? null : (com.b.a.b_2) layout.getChildAt(0);
    }

    /**
     * Scores run 10 + i with i starting at 0 on every call, so a second call repeats 10, 11 and
     * onward.
     */
    private static void addRecords(QuizDriver app, int count) {
        for (int i = 0; i < count; i++) {
            AnswerRecord record = new AnswerRecord();
            record.levelId = 1;
            record.score = 10 + i;
            record.date = new Date();
            app.activity.getDatabase().answerRecordDao.insert(record);
        }
    }

    /** The graph of the saved scores, its "no data" text, and scrolling past ten points. */
    @Test
    public void graphShowsTheSavedScores() {
        QuizDriver app = new QuizDriver();
        // With no records the layout has no child and a message stands in.
        assertNull(openGraph(app));
        assertEquals("No scores yet. Play a category first.", app.text(R.id.graphMessage));

        addRecords(app, 3);
        com.b.a.b_2 graph = openGraph(app);
        // Three records give a length of 4, and entry 3 holds 12.0, the third record's score 10 +
        // 2.
        assertEquals(4, graph.f.get(0).a.length);
        assertEquals(12.0, graph.f.get(0).a[3].b, 0.0);
        assertEquals("", app.text(R.id.graphMessage));

        addRecords(app, 8);
        graph = openGraph(app);
        // Eleven records in all give a length of 12, again one more than the record count; past
        // ten the message asks for dragging.
        assertEquals(12, graph.f.get(0).a.length);
        assertEquals(10.0, graph.e, 0.0);
        assertEquals("Drag the graph to see older scores", app.text(R.id.graphMessage));
    }
}
