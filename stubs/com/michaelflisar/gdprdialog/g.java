/*
 * Stand-in for the consent dialog library's resource ids.
 */
package com.michaelflisar.gdprdialog;

public final class g {

	public static final class c {
		/** The name of the preferences file that keeps the consent. */
		public static final int gdpr_preference_file = R.string.gdpr_preference_file;
	}
}
