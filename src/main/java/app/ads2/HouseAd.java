/*
 * Holds the state of one house ad shown in an activity, either inside a given parent layout or
 * with no container, plus a timer that closes it automatically. The constructor takes a snapshot
 * of the ad's stored show count and the screen orientation, then registers the instance as a
 * Cancelable. AutoCloseTask sets loading, waits timeoutMillis on a background thread, then clicks
 * the close view on the UI thread. cancelLoad stops that click. Static helpers find the localized
 * asset image, prefetch it, and read or raise the per-ad counter kept in preferences under the ad
 * name.
 */
package app.ads2;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.activity.Cancelable;
import app.activity.ListenerRegistry;
import app.common.AppUtils;

import com.ads.common.R;

/**
 * house ad manager
 */
public class HouseAd implements Cancelable {
    static final String TAG = HouseAd.class.getSimpleName();

    public final Activity activity;
    public final Context appContext;
    public final ViewGroup parent;
    /**
     * getAdImageView and getCloseView search inside this container, and both return null until it
     * is assigned.
     */
    public ViewGroup adContainer;

    public AutoCloseTask loadTask;
    public boolean loading;
    public String adName;
    public boolean shown;

    /**
     * Set to false by the constructor when it receives a null parent.
     */
    public boolean hasContainer = true;
    /**
     * A language index as read by AppUtils.getLanguageCode, where 1 means "en".
     */
    public int language = 1;
    public int imageResource;
    public View.OnClickListener closeClickListener;
    public View.OnClickListener imageClickListener;

    public int retryCount;
    public boolean closable;
    /**
     * Read once in the constructor from the preference keyed by adName, so later
     * incrementShowCount calls do not change it for this instance.
     */
    public final int showCount;
    public int maxShowCount = 3;
    // Cleared by any check that rules the popup out.
    public boolean showPopup = true;
    /**
     * Height >= width, so a square screen counts as portrait.
     */
    public final boolean portrait;
    public boolean animate = true;
    public int animationRes = R.anim.ad_popup_in;
    public boolean autoHide = true;

    /**
     * Delay before AutoCloseTask clicks the close view: 8000 ms, that is 8 seconds.
     */
    private long timeoutMillis = 8000;

    public HouseAd(Activity activity, String adName, int language, ViewGroup parent) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.language = language;
        this.parent = parent;
        this.adName = adName;
        this.retryCount = 0;

        if (null == parent) {
            this.hasContainer = false;
        }

        this.showCount = AppUtils.getIntPref(appContext, adName, 0);
        int[] screenSize = AppUtils.getScreenSize(activity);
        this.portrait = screenSize[1] >= screenSize[0];
        ListenerRegistry.addListener(this);
    }

    @Override
    public final void cancelLoad() {
        // The flag is set before cancel(true) because AppUtils.sleep absorbs the interrupt and
        // returns normally, so only the flag stops the close click.
        if (loading && null != loadTask) {
            loadTask.cancelled = true;
            loadTask.cancel(true);
            loading = false;
        }
    }

    public final ImageView getAdImageView() {
        return (null == this.adContainer) ? null : (ImageView) this.adContainer.findViewById(R.id.AdImage);
    }

    public final ImageView getCloseView() {
        return (null == this.adContainer) ? null : (ImageView) this.adContainer.findViewById(R.id.AdClose);
    }

    /**
     * Read, add one, commit under the ad name itself, for example stored 2 becomes 3. This is the
     * same key that the constructor and isDisabled read.
     */
    public static void incrementShowCount(Context context, String name) {
        String key = "" + name;
        int showCount = AppUtils.getIntPref(context, key, 0);
        showCount ++;
        AppUtils.putPref(context, key, AppUtils.PrefType.INT, showCount);
    }

    public static String getHouseAdPath(Context context, int language, String fileName) {
        // With fileName "promo" and language 3 this tries "HOUSE_ADS/promo.fr.png", then falls
        // back to "HOUSE_ADS/promo.en.png". If neither exists the method returns null.
        String path = String.format("%s%s.%s.png", "HOUSE_ADS/", fileName, AppUtils.getLanguageCode(language));
        if (!AppUtils.assetExists(context, path)) {
            path = String.format("%s%s.en.png", "HOUSE_ADS/", fileName);
        }
        if (!AppUtils.assetExists(context, path)) {
            return null;
        } else {
            return "file:///android_asset/" + path;
        }
    }

    // prefetches the house ad image of the first name for the given language
    public static void prefetchHouseAd(Context context, int language, String... fileNames) {
        // The body reads fileNames[0], so at least one name must be passed. A null path, meaning
        // no asset was found, is handed to prefetch, which accepts it.
        for (int i = 0; i <= 0; i ++) {
            String fileName = fileNames[0];
            AppUtils.prefetch(context, getHouseAdPath(context, language, fileName));
        }
    }

    public static boolean isDisabled(Context context, String adName) {
        // A negative stored value marks the ad as disabled. A missing key reads as 0, so an ad
        // never counted is enabled.
        return AppUtils.getIntPref(context, adName, 0) < 0;
    }

    public final class AutoCloseTask extends AsyncTask {
        public boolean cancelled;

        public AutoCloseTask() {}

        @Override
        protected final void onPreExecute() {
            loading = true;
        }

        @Override
        protected final Object doInBackground(final Object[] params) {
            // Runs off the UI thread. The view lookup and the click are posted back because views
            // must be touched on the UI thread.
            AppUtils.sleep(timeoutMillis);
            if (!cancelled) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ImageView closeView = getCloseView();
                        if (null != closeView) {
                            // Fires whatever listener is attached to the close view, just as if
                            // the user had tapped it.
                            closeView.performClick();
                        }
                    }
                }); // runOnUiThread
            }
            return null;
        }
    } // AutoCloseTask
}
