package app.ads2;

import android.view.View;

/**
 * Close handler: counts the view as a show, then finishes the activity.
 */
public final class HouseAd$1 implements View.OnClickListener {
    final HouseAd ad;

    public HouseAd$1(HouseAd ad) {
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        HouseAd.incrementShowCount(this.ad.appContext, this.ad.adName);
        this.ad.activity.finish();
    }
}
