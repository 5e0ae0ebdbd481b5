/*
 * Keeps one process-wide list of Cancelable work. cancelAll calls cancelLoad on each entry in the
 * order they were added, then empties the list, under the class lock it shares with addListener.
 */
package app.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Work that the activity cancels when it is destroyed.
 */
public final class ListenerRegistry {
	private static final List<Cancelable> listeners = new ArrayList<Cancelable>();

	public static synchronized void addListener(Cancelable listener) {
		listeners.add(listener);
	}

	public static synchronized void cancelAll() {
		for (Cancelable listener : listeners) {
			listener.cancelLoad();
		}
		listeners.clear();
	}
}
