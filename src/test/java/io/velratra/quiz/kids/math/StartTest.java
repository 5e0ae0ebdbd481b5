/*
 * Robolectric tests of the app's first start. Each test builds a fresh QuizDriver and then reads
 * back what the start produced: preferences, the generated database rows and the main menu. The
 * locale tests set the JVM default locale before the driver starts and restore it in finally, so
 * later tests in the same run see the original locale.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;

import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppUtils;
import quiz.greendao.Option;
import quiz.greendao.Question;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The first run builds the database, stores the defaults and shows the main menu. */
    @Test
    public void firstRunBuildsDataAndShowsMainMenu() {
        QuizDriver app = new QuizDriver();
        QuizActivity activity = app.activity;

        // Each default passed is the opposite of the expected value, so every assertion holds only
        // if the first run stored the preference: music off, effects on, language 1.
        assertFalse(AppUtils.getBooleanPref(activity, "playBgSound", true));
        assertTrue(AppUtils.getBooleanPref(activity, "playEffectSound", false));
        assertEquals(1, AppUtils.getIntPref(activity, "LANGUAGE", -1));

        // 35 levels and 60 questions are expected, and every question's level id must lie in
        // 1..20, so questions use only the first 20 levels.
        assertEquals(35, activity.getDatabase().levelDao.loadAll().size());
        List<Question> questions = activity.getDatabase().questionDao.loadAll();
        assertEquals(60, questions.size());
        for (Question question : questions) {
            assertTrue(question.levelId >= 1 && question.levelId <= 20);
            // Options are queried per question. Summing the correct field must give exactly 1, as
            // with the values 0, 1, 0, 0, so two marked options would sum to 2 and fail.
            List<Option> options = activity.getDatabase().optionDao.queryBuilder()
                    .where(quiz.greendao.OptionDao.Properties.questionId.eq(question.id)).list();
            assertEquals(4, options.size());
            int correct = 0;
            for (Option option : options) {
                correct += option.correct;
            }
            assertEquals(1, correct);
        }
        // A raw join counts the questions whose level is in category 3. The category is bound as
        // the string "3" because rawQuery takes only string arguments. 15 of the 60 questions are
        // expected there.
        Cursor cursor = activity.getDatabase().db.rawQuery(
                "select count(*) from question join level on question.level_id = level._id where category = ?",
                new String[]{"3"});
        cursor.moveToFirst();
        assertEquals(15, cursor.getInt(0));
        cursor.close();

        // The menu must hold seven TextViews in this order. The titles are compared with
        // startsWith, so an entry may carry extra text after its title, and the fifth entry need
        // only begin with "x".
        ViewGroup menu = activity.findViewById(R.id.categoryLayout);
        assertEquals(7, menu.getChildCount());
        String[] titles = {"Addition", "Subtraction", "Multiplication", "Division", "x", "√ Square root", "More apps"};
        for (int i = 0; i < titles.length; i++) {
            assertTrue(((TextView) menu.getChildAt(i)).getText().toString().startsWith(titles[i]));
        }
        // With the test's default locale the title shows in English, matching the stored language
        // 1.
        assertEquals("Categories", app.text(R.id.logoText));
    }

    /** The device language is stored on first run when supported, English otherwise. */
    @Test
    public void firstRunStoresTheDeviceLanguage() {
        // Restoring the saved locale in finally keeps a failed assertion from leaving Turkish as
        // the default for the tests that follow.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("tr"));
            QuizDriver turkish = new QuizDriver();
            // Turkish is stored as 2, and the main menu title then shows as "Kategoriler" without
            // any trip to the settings.
            assertEquals(2, AppUtils.getIntPref(turkish.activity, "LANGUAGE", -1));
            assertEquals("Kategoriler", turkish.text(R.id.logoText));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void anUnsupportedDeviceLanguageIsStoredAsEnglish() {
        Locale device = Locale.getDefault();
        try {
            // French is not among the two languages the settings picker offers, so the stored
            // value falls back to 1, the English value.
            Locale.setDefault(Locale.FRENCH);
            QuizDriver french = new QuizDriver();
            assertEquals(1, AppUtils.getIntPref(french.activity, "LANGUAGE", -1));
        } finally {
            Locale.setDefault(device);
        }
    }
}
