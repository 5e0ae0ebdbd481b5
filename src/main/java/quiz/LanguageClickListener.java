/*
 * Handles a tap on the language button by passing it to the controller's activity.
 */
package quiz;

import android.view.View;

public final class LanguageClickListener implements View.OnClickListener {
  final SoundController controller;

  public LanguageClickListener(SoundController controller1){
    controller = controller1;
  }

  @Override
  public final void onClick(View view){
    // The button reopens the language picker, or reapplies English when the picker is off.
    controller.activity.initLanguage();
  }
}
