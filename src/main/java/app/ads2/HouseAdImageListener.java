/*
 * Handles a tap on a house ad's image: it counts the show, opens the store page and leaves the ad
 * screen.
 */
package app.ads2;

import android.view.View;

import app.common.AppUtils;
import lib.core.app.lang.AppLanguage;

/**
 * The ad's name doubles as the store app id here. It opens the store with the application context,
 * and then finishes the activity.
 */
public final class HouseAdImageListener implements View.OnClickListener {
    final HouseAd ad;

    public HouseAdImageListener(HouseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        // The show is counted before the store opens, so it is recorded even though the activity
        // closes right after.
        HouseAd.incrementShowCount(this.ad.appContext, this.ad.adName);
        // The language is rebuilt from the ad's stored code, so an unknown code falls back to
        // English.
        AppUtils.rateApp(this.ad.appContext, this.ad.adName, AppLanguage.fromCode(this.ad.language));
        this.ad.activity.finish();
    }
}
