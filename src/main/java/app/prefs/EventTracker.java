package app.prefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's sound players, one per name ("bg" for the music, "system" for effects).
 */
public final class EventTracker {
	private static final EventTracker instance = new EventTracker();
	private final Map<String, PrefStore> stores = new HashMap<String, PrefStore>();

	public static EventTracker getInstance() {
		return instance;
	}

	public synchronized PrefStore getStore(String name) {
		PrefStore store = stores.get(name);
		if (store == null) {
			store = new PrefStore();
			stores.put(name, store);
		}
		return store;
	}
}
