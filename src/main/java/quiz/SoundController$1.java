package quiz;

import android.view.View;

public final class SoundController$1 implements View.OnClickListener {
  final SoundController controller;

  public SoundController$1(SoundController controller1){
    controller = controller1;
  }

  @Override
  public final void onClick(View view){
    // The button reopens the language picker, or reapplies English when the picker is off.
    controller.activity.initLanguage();
  }
}
