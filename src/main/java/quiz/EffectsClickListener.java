/*
 * Handles a tap on the sound-effects toggle and updates the SoundController it shares with the
 * other buttons.
 */
package quiz;

import android.view.View;

import app.common.AppUtils;

public final class EffectsClickListener implements View.OnClickListener {
  final SoundController controller;

  public EffectsClickListener(SoundController controller1){
    controller = controller1;
  }

  @Override
  public final void onClick(View view){
    // Flips the stored effects setting, treating a missing value as on. The button icon is then
    // refreshed from the new value.
    if(AppUtils.getBooleanPref(controller.context, "playEffectSound", true))
      controller.effectsEnabled = false;
    else
      controller.effectsEnabled = true;
    // A stored true becomes false, both in the controller field and in the preference, before the
    // button is redrawn.
    AppUtils.putPref(controller.context, "playEffectSound", AppUtils.PrefType.BOOLEAN, controller.effectsEnabled);
    controller.refreshEffectsButton();
  }
}
