/*
 * Stand-in for the consent dialog library: what the prompt names.
 */
package com.michaelflisar.gdprdialog;

public final class GDPRSetup {
	public final String policyUrl;
	public final String[] networks;

	public GDPRSetup(String policyUrl, String[] networks) {
		this.policyUrl = policyUrl;
		this.networks = networks;
	}
}
