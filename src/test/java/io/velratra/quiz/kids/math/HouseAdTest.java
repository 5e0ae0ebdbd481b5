/*
 * Tests the house-ad popup shown when back is pressed on the main menu. The popup loads its image
 * through Picasso, opens the promoted app's store page when tapped, and finishes the activity when
 * closed or dismissed. A preference keyed by the promoted package counts shows. A count of 3 or -1
 * rules the popup out, as does the promoted app being installed. The count persists between the
 * drivers of one test.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppUtils;
import lib.core.app.state.Screen;

@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    /**
     * The promoted package name, which is also the preference key that holds the show count.
     */
    private static final String AD = "com.miniklerogreniyor.gamepack";

    @Before
    public void freshPicasso() throws Exception {
        // Clearing Picasso's singleton gives each test an empty image cache, which the prefetch
        // test relies on.
        QuizDriver.resetPicasso();
    }

    private static ImageView adImage(QuizDriver app) {
        return app.activity.findViewById(R.id.AdImage);
    }

    /** Back walks the screens; back from the main menu shows the house ad, whose close counts a show and exits. */
    @Test
    public void backWalksTheScreensAndEndsWithTheHouseAd() {
        QuizDriver app = new QuizDriver();
        app.click(R.id.btnInfo);
        app.click(R.id.btnGraphImg);
        app.activity.onBackPressed();
        assertEquals(Screen.INFO, app.activity.screenStack.current);
        app.activity.onBackPressed();
        assertEquals(Screen.MAIN, app.activity.screenStack.current);

        // Back from the main menu does not finish at once; it opens the popup instead.
        app.activity.onBackPressed();
        assertFalse(app.activity.isFinishing());
        assertTrue(app.visible(R.id.AdPopupLayout));
        // The image arrives asynchronously, so the test polls for its drawable.
        QuizDriver.waitFor(() -> adImage(app).getDrawable() != null);

        app.click(R.id.AdClose);
        assertEquals(1, AppUtils.getIntPref(app.activity, AD, 0));
        assertTrue(app.activity.isFinishing());
        app.close();
    }

    /** A tap on the ad opens the store page of the promoted app and exits; back while it shows counts a show. */
    @Test
    public void theAdOpensTheStoreOrCountsAShowOnBack() {
        QuizDriver app = new QuizDriver();
        app.activity.onBackPressed();
        app.click(R.id.AdImage);
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        // The store link carries the app language, English here.
        assertEquals("https://play.google.com/store/apps/details?id=" + AD + "&hl=en", store.getDataString());
        assertTrue(app.activity.isFinishing());
        app.close();

        QuizDriver next = new QuizDriver();
        next.activity.onBackPressed();
        assertTrue(next.visible(R.id.AdPopupLayout));
        next.activity.onBackPressed();
        // The count is 2, one per popup: the earlier driver's popup that was tapped and this one
        // dismissed by back.
        assertEquals(2, AppUtils.getIntPref(next.activity, AD, 0));
        assertTrue(next.activity.isFinishing());
        next.close();
    }

    /** No popup once shown maxShowCount times, while disabled, or when the promoted app is installed. */
    @Test
    public void noPopupWhenRuledOut() {
        QuizDriver app = new QuizDriver();
        AppUtils.putPref(app.activity, AD, AppUtils.PrefType.INT, 3);
        app.activity.onBackPressed();
        // The popup layout is never inflated, so the lookup returns null and back exits directly.
        assertNull(app.activity.findViewById(R.id.AdPopupLayout));
        assertTrue(app.activity.isFinishing());
        app.close();

        QuizDriver disabled = new QuizDriver();
        AppUtils.putPref(disabled.activity, AD, AppUtils.PrefType.INT, -1);
        disabled.activity.onBackPressed();
        assertNull(disabled.activity.findViewById(R.id.AdPopupLayout));
        assertEquals(-1, AppUtils.getIntPref(disabled.activity, AD, 0));
        disabled.close();

        QuizDriver installed = new QuizDriver();
        AppUtils.putPref(installed.activity, AD, AppUtils.PrefType.INT, 0);
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = AD;
        shadowOf(installed.activity.getPackageManager()).installPackage(promoted);
        installed.activity.onBackPressed();
        assertNull(installed.activity.findViewById(R.id.AdPopupLayout));
        // Finding the promoted app installed raises the count to 3, the value that rules the popup
        // out in the first case.
        assertEquals(3, AppUtils.getIntPref(installed.activity, AD, 0));
        installed.close();
    }

    /** The first run fetches the house ad image into the image cache. */
    @Test
    public void firstRunPrefetchesTheAdImage() {
        QuizDriver app = new QuizDriver();
        // Nothing is tapped; the first start alone fills the Picasso cache.
        QuizDriver.waitFor(() -> Picasso.with(app.activity).getSnapshot().size > 0);
    }
}
