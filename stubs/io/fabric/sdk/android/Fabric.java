/*
 * Stand-in for the crash reporter's start-up (a crash reporting service, not rebuilt here): it
 * only notes that reporting is on.
 */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
	private static boolean initialized;

	/**
	 * Ignores its arguments; Fabric would start each kit.
	 */
	public static void with(Context context, Object... kits) {
		initialized = true;
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
