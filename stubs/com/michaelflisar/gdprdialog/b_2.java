/*
 * Stand-in for the consent dialog library: the answers its dialog offers.
 */
package com.michaelflisar.gdprdialog;

public enum b_2 {
	PERSONAL_CONSENT, NON_PERSONAL_CONSENT_ONLY
}
