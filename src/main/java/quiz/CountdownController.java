/*
 * Restarts or cancels the CountdownTimer held in the public timer field. Both methods do nothing
 * until a caller assigns that field.
 */
package quiz;

import android.app.Activity;

import app.kit.common.timer.CountdownTimer;

public class CountdownController {
	private static final String TAG = CountdownController.class.getSimpleName();

	public CountdownTimer timer;
	private Activity activity;

	public CountdownController(final Activity activity) {
		this.activity = activity;

	}

	public final void startTimer(long time) {
		if (timer != null) {
			// Each start builds a new Forwarder with the requested duration and the timer's
			// existing tick interval.
			timer.countDownTimer = new CountdownTimer.Forwarder(timer, time,
					timer.tickInterval);
			timer.countDownTimer.start();
		}

	}

	public final void stopTimer() {
		if (timer != null)
			timer.cancel();

	}

}
