/*
 * Robolectric tests of the settings screen, driven through QuizDriver. Each test starts the app
 * and clicks buttons by view id. It then checks four things: the screen stack, the stored
 * preferences, the shared sound players, and the resource each icon was inflated from. The
 * language test closes its driver and starts a second one, so the chosen language must survive a
 * fresh start.
 */
package io.velratra.quiz.kids.math;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.common.AppUtils;
import app.prefs.SoundPlayers;
import lib.core.app.state.Screen;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads the drawable resource id that an ImageView's current image was created from, through
     * the Robolectric shadow, so a toggle's state can be checked by its icon. The cast requires
     * that the id names an ImageView.
     */
    private static int icon(QuizDriver app, int id) {
        return shadowOf(((ImageView) app.activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The sound switches flip their settings and icons; the music starts and stops. */
    @Test
    public void switchesEffectsAndMusic() {
        // Every data source gets a 1000 ms duration and no preparation delay, so the shadow media
        // player has something it can prepare and play for the background music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        QuizDriver app = new QuizDriver();
        app.click(R.id.btnSettings);
        assertEquals(Screen.SETTINGS, app.activity.screenStack.current);
        assertEquals("Sound effects", app.text(R.id.btnEffectsText));

        // Effects start on and music starts off, the first-run defaults that StartTest checks
        // through the preferences.
        assertEquals(R.drawable.ic_effects_on, icon(app, R.id.btnEffectsSound));
        app.click(R.id.btnEffectsSound);
        // The default passed is true, so false can only come from a value that the click stored.
        assertFalse(AppUtils.getBooleanPref(app.activity, "playEffectSound", true));
        assertEquals(R.drawable.ic_effects_off, icon(app, R.id.btnEffectsSound));

        assertEquals(R.drawable.ic_music_off, icon(app, R.id.btnBgSound));
        // Two clicks test both directions: the first starts the "bg" player and shows the music-on
        // icon, and the second stops it and restores the off icon.
        app.click(R.id.btnBgSound);
        assertTrue(SoundPlayers.getInstance().getPlayer("bg").isPlaying());
        assertEquals(R.drawable.ic_music_on, icon(app, R.id.btnBgSound));
        app.click(R.id.btnBgSound);
        assertFalse(SoundPlayers.getInstance().getPlayer("bg").isPlaying());
        assertEquals(R.drawable.ic_music_off, icon(app, R.id.btnBgSound));
    }

    /** A language picked in the settings shows the main menu in it and stays on the next start. */
    @Test
    public void changesTheLanguage() {
        QuizDriver app = new QuizDriver();
        app.click(R.id.btnSettings);
        app.click(R.id.btnChangeLanguage);
        // The picker is taken as the latest AlertDialog the shadow recorded, so the settings click
        // must already have shown it.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, shadowOf(picker).getItems().length);
        assertEquals("Türkçe", shadowOf(picker).getItems()[1].toString());
        // Picking item 1, "Türkçe", returns to the main menu with its title already in Turkish.
        shadowOf(picker).clickOnItem(1);

        assertEquals(Screen.MAIN, app.activity.screenStack.current);
        assertEquals("Kategoriler", app.text(R.id.logoText));
        // The first driver is closed before the second starts, so only what was stored can make
        // the new start show Turkish.
        app.close();

        QuizDriver next = new QuizDriver();
        // "Kategoriler" appears with no click at all, and the settings screen's "Ayarlar" title
        // proves the stored language reaches other screens too.
        assertEquals("Kategoriler", next.text(R.id.logoText));
        next.click(R.id.btnSettings);
        assertEquals("Ayarlar", next.text(R.id.logoText));
    }
}
