/*
 * Checks the helpers in AppUtils and NetworkUtils against a Robolectric activity. It covers typed
 * preferences, mapping between language index and locale code, and the intents built for rating,
 * sharing and opening links. It also covers the screen size and the network check. Device state
 * such as the default locale, installed packages and the active network is changed through shadows
 * inside each test.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.common.AppUtils;
import app.common.NetworkUtils;
import lib.core.app.lang.AppLanguage;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * JUnit builds a new test instance per method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Preferences keep each type; an unknown type writes nothing. */
    @Test
    public void preferences() {
        AppUtils.putPref(activity, "count", AppUtils.PrefType.INT, 7);
        AppUtils.putPref(activity, "on", AppUtils.PrefType.BOOLEAN, true);
        // 99 is passed as the type argument and matches no PrefType, so nothing is written under
        // "lost".
        AppUtils.putPref(activity, "lost", 99, 1);
        assertEquals(7, AppUtils.getIntPref(activity, "count", 0));
        assertTrue(AppUtils.getBooleanPref(activity, "on", false));
        assertFalse(activity.getSharedPreferences("ocos", 0).contains("lost"));
    }

    /** Language index and code go both ways, with English for the rest. */
    @Test
    public void languageIndexAndCode() {
        // The device locale is saved and restored in finally, so a failed assert does not leave
        // German or Japanese for other tests.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            assertEquals(5, AppUtils.getLanguageIndex());
            Locale.setDefault(Locale.JAPANESE);
            // Japanese has no entry of its own, so it falls back to index 1.
            assertEquals(1, AppUtils.getLanguageIndex());
            // Each index from 1 to 10 must come back from its own code; index 11 is out of range
            // and yields "en".
            for (int index = 1; index <= 10; index++) {
                Locale.setDefault(new Locale(AppUtils.getLanguageCode(index)));
                assertEquals(index, AppUtils.getLanguageIndex());
            }
        } finally {
            Locale.setDefault(device);
        }
        assertEquals("en", AppUtils.getLanguageCode(11));
    }

    /** Store, share and URL intents; the store's market link when Google services are there. */
    @Test
    public void storeShareAndUrlIntents() {
        // With no Google services package installed, rating opens the web store page with the hl
        // parameter taken from the language.
        AppUtils.rateApp(activity, "a.b", AppLanguage.TURKISH);
        assertEquals("https://play.google.com/store/apps/details?id=a.b&hl=tr",
                shadowOf(activity).getNextStartedActivity().getDataString());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Installing the services package through the package-manager shadow switches rating to a
        // market link, which carries no hl.
        shadowOf(activity.getPackageManager()).installPackage(gms);
        assertTrue(AppUtils.isPackageInstalled(activity, "com.google.android.gms"));
        assertFalse(AppUtils.isPackageInstalled(activity, "x.y"));
        AppUtils.rateApp(activity, "a.b", AppLanguage.TURKISH);
        assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());

        AppUtils.shareApp(activity, "Share", "https://s.example/?id=1", AppLanguage.FRENCH);
        // shareApp starts a chooser whose EXTRA_INTENT holds the send intent; the link already has
        // a query, so the language is appended with &.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://s.example/?id=1&hl=fr", share.getStringExtra(Intent.EXTRA_TEXT));

        AppUtils.openUrl(activity, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Screen size and the online check. */
    @Test
    public void screenSizeAndOnlineCheck() {
        int[] size = AppUtils.getScreenSize(activity);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, size[0]);
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, size[1]);

        assertTrue(NetworkUtils.isOnline(activity));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the availability check fails, and isOnline also returns false for
        // a null context.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(AppUtils.isNetworkAvailable(activity));
        assertFalse(NetworkUtils.isOnline(null));
    }
}
