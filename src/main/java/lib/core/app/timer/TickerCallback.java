/*
 * Callback with empty tick and finish hooks, called by CountdownTimer.
 */
package lib.core.app.timer;

/**
 * A countdown's tick or finish; each use overrides the one it needs.
 */
public abstract class TickerCallback {

	public void onTick(long millisUntilFinished) {
	}

	public void onFinish() {
	}
}
