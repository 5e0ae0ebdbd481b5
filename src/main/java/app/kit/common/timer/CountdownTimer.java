package app.kit.common.timer;

import android.os.CountDownTimer;

import lib.core.app.timer.TickerCallback;

/**
 * A countdown whose ticks and finish go to callbacks. CountdownController starts it.
 */
public class CountdownTimer {
	public CountDownTimer countDownTimer;
	public long tickInterval = 1000;
	public TickerCallback tickCallback;
	public TickerCallback finishCallback;

	public void cancel() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	public void onTick(long millisUntilFinished) {
		if (tickCallback != null) {
			tickCallback.onTick(millisUntilFinished);
		}
	}

	public void onFinish() {
		if (finishCallback != null) {
			finishCallback.onFinish();
		}
	}
}
