/*
 * Stand-in for the consent dialog library's dialog: a plain dialog that names the services and
 * the privacy policy and offers the two answers.
 */
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

public final class GDPRDialog {

	public interface Listener {
		void onChoice(b_2 choice);
	}

	public static AlertDialog show(Activity activity, GDPRSetup setup, final Listener listener) {
		return new AlertDialog.Builder(activity)
				.setTitle("Privacy")
				.setMessage("This app uses " + TextUtils.join(", ", setup.networks)
						+ ". Privacy policy: " + setup.policyUrl)
				.setCancelable(false)
				.setPositiveButton("Personalised", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onChoice(b_2.PERSONAL_CONSENT);
					}
				})
				.setNegativeButton("Non-personalised", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onChoice(b_2.NON_PERSONAL_CONSENT_ONLY);
					}
				})
				.show();
	}
}
