package lib.core.app.timer;

import android.content.Context;

import app.kit.common.timer.CountdownTimer;
import app.prefs.EventTracker;
import app.prefs.PrefStore;

/**
 * A countdown that ticks every tenth of a second and plays its tick sound through the named
 * sound store during the last duration seconds. A null sound plays nothing.
 */
public class TickerTimer extends CountdownTimer {
	public int duration;
	private final Context context;
	private final String storeName;
	private final String tickSound;

	public TickerTimer(Context context, String storeName, String tickSound) {
		this.context = context;
		this.storeName = storeName;
		this.tickSound = tickSound;
		this.tickInterval = 100;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		super.onTick(millisUntilFinished);
		PrefStore store = EventTracker.getInstance().getStore(storeName);
		if (tickSound != null && millisUntilFinished <= duration * 1000L && !store.get()) {
			store.set(context, tickSound, true);
		}
	}

	@Override
	public void onFinish() {
		EventTracker.getInstance().getStore(storeName).stop(true);
		super.onFinish();
	}

	@Override
	public void cancel() {
		super.cancel();
		EventTracker.getInstance().getStore(storeName).stop(true);
	}
}
