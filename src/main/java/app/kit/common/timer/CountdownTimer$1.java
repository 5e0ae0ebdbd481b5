package app.kit.common.timer;

import android.os.CountDownTimer;

/**
 * Hands the ticks and the finish of Android's countdown to its CountdownTimer.
 */
public final class CountdownTimer$1 extends CountDownTimer {
	final CountdownTimer timer;

	public CountdownTimer$1(CountdownTimer timer, long millisInFuture, long countDownInterval) {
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
