/*
 * Integer codes for the ad kinds passed to showAd as adType.
 */
package lib.core.app.ads;

public final class AdType {
	public static final int BANNER = 1;
	public static final int INTERSTITIAL = 2;
}
