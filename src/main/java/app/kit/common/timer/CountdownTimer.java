/*
 * Wraps Android's CountDownTimer. Forwarder passes each tick and the finish to this object's
 * onTick and onFinish, which call whichever callbacks are set, so subclasses can override those
 * two methods. cancel does nothing until a timer has been assigned to countDownTimer.
 */
package app.kit.common.timer;

import android.os.CountDownTimer;

import lib.core.app.timer.TickerCallback;

/**
 * A countdown whose ticks and finish go to callbacks. CountdownController starts it.
 */
public class CountdownTimer {
	public CountDownTimer countDownTimer;
	/**
	 * Milliseconds between ticks. Subclasses such as TickerTimer change it.
	 */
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

	/**
	 * Hands the ticks and the finish of Android's countdown to its CountdownTimer.
	 */
	public static final class Forwarder extends CountDownTimer {
		final CountdownTimer timer;

		public Forwarder(CountdownTimer timer, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			this.timer = timer;
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			timer.onTick(millisUntilFinished);
		}

		@Override
		public final void onFinish() {
			timer.onFinish();
		}
	}
}
