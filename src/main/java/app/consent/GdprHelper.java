/*
 * Stores the consent answer, as its enum name, under one key in the preferences that a_2.a().b
 * returns. showOrRequestConsent either hands a stored answer back to the activity or calls its b_.
 * showConsentDialog shows the prompt, saves the choice and passes it on. resetConsent removes the
 * key, so the next request does not find a stored answer.
 */
package app.consent;

import android.app.Activity;
import android.content.SharedPreferences;

import com.michaelflisar.gdprdialog.GDPRDialog;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.a_2;
import com.michaelflisar.gdprdialog.b_2;

/**
 * Asks for consent once and keeps the answer in the consent library's preferences.
 */
public final class GdprHelper {
	private static final String CONSENT_KEY = "consent";

	public static GDPRSetup createSetup(String policyUrl, String[] networks) {
		return new GDPRSetup(policyUrl, networks);
	}

	/**
	 * A stored answer goes to the activity's callback at once; without one the activity is asked
	 * to show the prompt.
	 */
	public static <T extends Activity & a_2.a_3> void showOrRequestConsent(T activity, GDPRSetup setup) {
		String stored = a_2.a().b.getString(CONSENT_KEY, null);
		if (stored != null) {
			// false marks an answer read back from storage, while the dialog path below passes
			// true for a fresh choice.
			activity.a(b_2.valueOf(stored), false);
		} else {
			activity.b_();
		}
	}

	public static <T extends Activity & a_2.a_3> void showConsentDialog(final T activity, GDPRSetup setup) {
		GDPRDialog.show(activity, setup, new GDPRDialog.Listener() {
			@Override
			public void onChoice(b_2 choice) {
				// commit writes synchronously, so the choice is already stored when the activity's
				// callback runs.
				a_2.a().b.edit().putString(CONSENT_KEY, choice.name()).commit();
				activity.a(choice, true);
			}
		});
	}

	public static void resetConsent() {
		SharedPreferences preferences = a_2.a().b;
		preferences.edit().remove(CONSENT_KEY).commit();
	}
}
