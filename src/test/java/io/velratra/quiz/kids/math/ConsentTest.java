/*
 * Checks in Robolectric the ad-consent dialog shown at start-up. The first answer is stored in
 * ConsentInformation and mirrored in the activity's personalizedAds flag, and a later start reads
 * it back without asking. The settings reset button asks again. Each QuizDriver starts a fresh
 * activity on the same stored state, so the second start shows what the first one saved.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    /**
     * Only a showing dialog counts, so a dismissed prompt reads as null.
     */
    private static AlertDialog prompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void answer(int button) {
        prompt().getButton(button).performClick();
        // Idling the main looper runs the work the click posts, so the stored status is set before
        // the asserts read it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asked on the first start, stored, not asked again, and asked again by the reset button. */
    @Test
    public void asksOnceStoresTheAnswerAndAsksAgainAfterReset() {
        QuizDriver app = new QuizDriver();
        assertNotNull(prompt());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(prompt());
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app.activity).getConsentStatus());
        assertTrue(app.activity.personalizedAds);
        assertTrue(Fabric.isInitialized());
        app.close();

        // Without the reset, getLatestAlertDialog would still return the first start's dialog.
        ShadowAlertDialog.reset();
        QuizDriver next = new QuizDriver();
        assertNull(prompt());
        assertTrue(next.activity.personalizedAds);

        next.click(R.id.btnSettings);
        next.click(R.id.btnGdprReset);
        assertNotNull(prompt());
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(next.activity).getConsentStatus());
        assertFalse(next.activity.personalizedAds);
    }
}
