/*
 * Owns at most one MediaPlayer, which plays a clip from the app's assets. All methods share the
 * object's lock, so a play and a stop from different threads do not overlap.
 */
package app.prefs;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * A named player that plays one asset at a time.
 */
public class SoundPlayer {
	private MediaPlayer player;

	/**
	 * Plays the asset, once or in a loop, in place of what played before. A clip that cannot be
	 * played leaves the player silent.
	 */
	public synchronized void play(Context context, String assetPath, boolean loop) {
		stop(true);
		MediaPlayer newPlayer = new MediaPlayer();
		try (AssetFileDescriptor afd = context.getAssets().openFd(assetPath)) {
			newPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			newPlayer.setLooping(loop);
			newPlayer.prepare();
			newPlayer.start();
			// The field is set only after start succeeds. On failure it stays null from the stop
			// above.
			player = newPlayer;
		} catch (Exception e) {
			newPlayer.release();
		}
	}

	public synchronized boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public synchronized void stop(boolean release) {
		if (player != null) {
			player.stop();
			// Without release the player is kept but stopped, and isPlaying then answers false.
			if (release) {
				player.release();
				player = null;
			}
		}
	}
}
