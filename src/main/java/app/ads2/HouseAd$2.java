package app.ads2;

import android.view.View;

import app.common.AppUtils;
import app.settings.AdSettings;

/**
 * The ad's name doubles as the store app id here. It opens the store with the application context,
 * and then finishes the activity.
 */
public final class HouseAd$2 implements View.OnClickListener {
    final HouseAd ad;

    public HouseAd$2(HouseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        HouseAd.incrementShowCount(this.ad.appContext, this.ad.adName);
        AppUtils.rateApp(this.ad.appContext, this.ad.adName, AdSettings.of(this.ad.language));
        this.ad.activity.finish();
    }
}
