/*
 * Handles a tap on the background-music toggle: it flips the stored playBgSound preference, stops
 * or restarts the music, and then redraws the button's icon.
 */
package quiz;

import android.view.View;

import app.prefs.SoundPlayers;
import app.common.AppUtils;
import io.velratra.quiz.kids.math.R;

public final class MusicClickListener implements View.OnClickListener {
  final SoundController controller;

  public MusicClickListener(SoundController controller1){
    controller = controller1;
  }

  @Override
  public final void onClick(View view){
    // A missing value counts as music off. Turning it off stops the "bg" track, and turning it on
    // restarts background sound.
    if(AppUtils.getBooleanPref(controller.context, "playBgSound", false)){
      AppUtils.putPref(controller.context, "playBgSound", AppUtils.PrefType.BOOLEAN, false);
      // Releasing the "bg" player means that the next play creates a new MediaPlayer.
      SoundPlayers.getInstance().getPlayer("bg").stop(true);
    } else {
      AppUtils.putPref(controller.context, "playBgSound", AppUtils.PrefType.BOOLEAN, true);
      controller.activity.playBackgroundSound();
    }
    // The icon state is read back from the stored pref rather than taken from the branch above.
    boolean playBgSound = AppUtils.getBooleanPref(controller.context, "playBgSound", false);
    AppUtils.setImageByState(controller.activity, playBgSound, R.id.btnBgSound, R.drawable.ic_music_on, R.drawable.ic_music_off);
  }
}
