/*
 * Stand-in for the consent dialog library's set-up call; the stand-in needs no set-up.
 */
package com.michaelflisar.gdprdialog;

import android.app.Activity;

public final class c {

	public static void a(Activity activity) {
	}
}
