/*
 * One shared registry creates a SoundPlayer the first time a name is asked for and returns that
 * same player afterwards. Lookups are synchronized on the registry, so two threads never create
 * two players for one name.
 */
package app.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's sound players, one per name ("bg" for the music, "system" for effects).
 */
public final class SoundPlayers {
	private static final SoundPlayers instance = new SoundPlayers();
	private final Map<String, SoundPlayer> players = new HashMap<String, SoundPlayer>();

	public static SoundPlayers getInstance() {
		return instance;
	}

	public synchronized SoundPlayer getPlayer(String name) {
		SoundPlayer player = players.get(name);
		if (player == null) {
			player = new SoundPlayer();
			players.put(name, player);
		}
		return player;
	}
}
