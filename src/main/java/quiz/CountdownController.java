package quiz;

import android.app.Activity;

import app.kit.common.timer.CountdownTimer;
import app.kit.common.timer.CountdownTimer$1;

public class CountdownController {
	private static final String TAG = CountdownController.class.getSimpleName();

	public CountdownTimer timer;
	private Activity activity;

	public CountdownController(final Activity activity) {
		this.activity = activity;

	}

	/**
	 * Does nothing until timer is assigned. Each start builds a new countdown for the full time,
	 * using the timer's tick interval.
	 */
	public final void startTimer(long time) {
		if (timer != null) {
			CountdownTimer countdown = timer;
			countdown.countDownTimer = new CountdownTimer$1(countdown, time,
					countdown.tickInterval);
			countdown.countDownTimer.start();
		}

	}

	public final void stopTimer() {
		if (timer != null)
			timer.cancel();

	}

}
