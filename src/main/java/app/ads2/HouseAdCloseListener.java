/*
 * Handles a tap on a house ad's close control: it records one more show under the ad's name in the
 * application context, then finishes the ad's activity.
 */
package app.ads2;

import android.view.View;

/**
 * Close handler: counts the view as a show, then finishes the activity.
 */
public final class HouseAdCloseListener implements View.OnClickListener {
    final HouseAd ad;

    public HouseAdCloseListener(HouseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        HouseAd.incrementShowCount(this.ad.appContext, this.ad.adName);
        this.ad.activity.finish();
    }
}
