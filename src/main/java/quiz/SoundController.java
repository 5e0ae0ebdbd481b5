/*
 * Reads the sound prefs and shows their state as on or off images on the settings buttons of the
 * given QuizActivity. Effects default to on and background music to off, which matches the values
 * QuizBaseActivity.isFirstRun writes.
 */
package quiz;

import android.content.Context;

import app.common.AppUtils;
import io.velratra.quiz.kids.math.QuizActivity;
import io.velratra.quiz.kids.math.R;

public final class SoundController {

	 public static SoundController instance;
	 public QuizActivity activity;

	 /**
	  * The application context is used for pref reads.
	  */
	 Context context;

	  public SoundController(QuizActivity activity) {
		  
		  this.activity = activity;
		  this.context = activity.getApplicationContext();

	}

	 /**
	  * Set only by loadSoundSettings, and false until that runs.
	  */
	 boolean effectsEnabled;

	 /**
	  * Reads the pref again instead of using effectsEnabled, so it shows the stored value even
	  * before loadSoundSettings runs.
	  */
	 public final void refreshEffectsButton() {

		boolean isPlay = AppUtils.getBooleanPref(context, "playEffectSound",
				true);

		AppUtils.setImageByState(activity, isPlay, R.id.btnEffectsSound,
				R.drawable.ic_effects_on, R.drawable.ic_effects_off);

	}

	/**
	 * Reads both sound settings and shows them on the settings screen's buttons.
	 */
	public final void loadSoundSettings() {

		effectsEnabled = AppUtils.getBooleanPref(context, "playEffectSound", true);
		refreshEffectsButton();

		// Background music defaults to off when the pref has never been written.
		boolean playBgSound = AppUtils.getBooleanPref(context, "playBgSound", false);
		AppUtils.setImageByState(activity, playBgSound, R.id.btnBgSound,
				R.drawable.ic_music_on, R.drawable.ic_music_off);
	}

}
