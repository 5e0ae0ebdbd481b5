/*
 * Stand-in for Google's consent SDK (an ad service, not rebuilt here): keeps the consent status in
 * the app's preferences.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

public final class ConsentInformation {
	private final SharedPreferences preferences;

	private ConsentInformation(Context context) {
		preferences = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE);
	}

	/**
	 * Creates a new object per call, unlike the SDK's single instance; the preferences still share
	 * state.
	 */
	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public void setConsentStatus(ConsentStatus status) {
		preferences.edit().putString("status", status.name()).commit();
	}

	public ConsentStatus getConsentStatus() {
		return ConsentStatus.valueOf(preferences.getString("status", ConsentStatus.UNKNOWN.name()));
	}
}
