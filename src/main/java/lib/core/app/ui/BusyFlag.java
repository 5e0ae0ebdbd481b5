/*
 * Holds one process-wide flag. Because it is volatile, a write on one thread is visible to reads
 * on other threads.
 */
package lib.core.app.ui;

/**
 * The busy flag that blocks answer taps while an answer is shown.
 */
public final class BusyFlag {
	private static volatile boolean busy;

	public static boolean isBusy() {
		return busy;
	}

	public static void setBusy(boolean value) {
		busy = value;
	}
}
