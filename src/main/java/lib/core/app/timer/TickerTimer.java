/*
 * Extends CountdownTimer so that ticks, the finish and cancel also drive a shared named
 * SoundPlayer. The tick sound starts looping once the remaining time falls inside the last
 * duration seconds, and it is stopped and released on finish or cancel.
 */
package lib.core.app.timer;

import android.content.Context;

import app.kit.common.timer.CountdownTimer;
import app.prefs.SoundPlayer;
import app.prefs.SoundPlayers;

/**
 * A countdown that ticks every tenth of a second and plays its tick sound through the named
 * sound player during the last duration seconds. A null sound plays nothing.
 */
public class TickerTimer extends CountdownTimer {
	public int duration;
	private final Context context;
	private final String playerName;
	private final String tickSound;

	public TickerTimer(Context context, String playerName, String tickSound) {
		this.context = context;
		this.playerName = playerName;
		this.tickSound = tickSound;
		this.tickInterval = 100;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		super.onTick(millisUntilFinished);
		SoundPlayer player = SoundPlayers.getInstance().getPlayer(playerName);
		// With duration 5, ticks with more than 5000 ms left are silent. At 5000 ms or less the
		// loop starts once, and later ticks skip the start while it is still playing.
		if (tickSound != null && millisUntilFinished <= duration * 1000L && !player.isPlaying()) {
			player.play(context, tickSound, true);
		}
	}

	@Override
	public void onFinish() {
		// The sound is stopped before the finish callback runs, so that callback may start a
		// different sound.
		SoundPlayers.getInstance().getPlayer(playerName).stop(true);
		super.onFinish();
	}

	@Override
	public void cancel() {
		super.cancel();
		SoundPlayers.getInstance().getPlayer(playerName).stop(true);
	}
}
