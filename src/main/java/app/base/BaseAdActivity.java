/*
 * Abstract base for the app's screens. onCreate records the activity as its own context and
 * publishes the application context to AppConfig, and onDestroy cancels all registered loads
 * before the platform teardown. Subclasses supply the screen actions through the abstract methods,
 * showAd answers false here, and hasConsent reads the consent status stored by the Google consent
 * SDK.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import app.activity.ListenerRegistry;
import app.config.AppConfig;
import lib.core.app.lang.AppLanguage;
import lib.screen.ScreenStack;

/**
 * The base of the app's screens: its context, language and screen stack.
 */
public abstract class BaseAdActivity extends Activity {

	/**
	 * Both fields point at this activity once onCreate has run and are null before that.
	 */
	public Context context;
	public BaseAdActivity activity;
	public AppLanguage language;
	public ScreenStack screenStack = new ScreenStack();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		// This is set on every create, so Strings and LocaleHelper, which read
		// AppConfig.appContext, must not run before the first activity's onCreate.
		AppConfig.appContext = getApplicationContext();
	}

	@Override
	protected void onDestroy() {
		// A pending auto-close must not fire after the activity is gone.
		ListenerRegistry.cancelAll();
		super.onDestroy();
	}

	public abstract void setupViews();

	public abstract void loadContent();

	public abstract void showSettings();

	public abstract void showOptions();

	public abstract void refreshContent();

	public abstract void applyLanguage(AppLanguage language);

	public abstract void shareApp();

	protected abstract boolean isAdEnabled();

	/**
	 * Answers whether the ad was shown. No ad SDK is bundled, so none is shown; subclasses disable
	 * ads through isAdEnabled.
	 */
	protected boolean showAd(int adType, String adUnitId, boolean personalized) {
		return false;
	}

	/**
	 * A stored personalised consent answers true and a non-personalised one false. Without a stored
	 * answer the given value is returned.
	 */
	public boolean hasConsent(boolean valueWhenGdprSdkNotSupported) {
		ConsentStatus status = ConsentInformation.getInstance(context).getConsentStatus();
		if (status == ConsentStatus.UNKNOWN) {
			return valueWhenGdprSdkNotSupported;
		}
		return status == ConsentStatus.PERSONALIZED;
	}
}
