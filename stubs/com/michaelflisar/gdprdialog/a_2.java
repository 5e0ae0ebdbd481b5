/*
 * Stand-in for the consent dialog library (an ad consent service, not rebuilt here): the one
 * instance that holds the app context and the preferences that keep the consent.
 */
package com.michaelflisar.gdprdialog;

import android.content.Context;
import android.content.SharedPreferences;

public final class a_2 {
	private static final a_2 instance = new a_2();

	public Context a;
	public SharedPreferences b;

	public static a_2 a() {
		return instance;
	}

	/**
	 * The activity that asks for consent: b_() asks, a(...) receives the answer.
	 */
	public interface a_3 {
		void b_();

		void a(b_2 consent, boolean userPrefersAdFree);
	}
}
