/*
 * Static helpers shared across the app: asset and package checks, screen size, mapping between
 * locale languages and indices 1 to 10, a typed wrapper over the private "ocos" preferences file,
 * store and share intents, sound playback through the shared SoundPlayers instance, and Picasso
 * image loading and prefetching. The index from getLanguageIndex feeds getLanguageCode, which
 * gives the hl parameter used by shareApp and rateApp. Writes go through putPref with a PrefType
 * constant, and reads go through the typed getters, all on the same file.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.widget.ImageView;

import app.prefs.SoundPlayer;
import app.prefs.SoundPlayers;
import lib.core.app.lang.AppLanguage;

import com.ads.common.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.Locale;

public class AppUtils {
    private static final String TAG = AppUtils.class.getSimpleName();

    public static boolean assetExists(Context context, String filePath) {
        boolean exists = false;
        try {
            // openFd throws IOException when the asset is absent, so that path leaves exists
            // false. A found descriptor is closed at once, since only its presence matters.
            AssetFileDescriptor afd = context.getAssets().openFd(filePath);
            if (null != afd) {
                // the file existed, close it.
                exists = true;
                afd.close();
            }
        } catch (IOException e) {
        }

        return exists;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that exception is the "false" answer.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int[] getScreenSize(Activity act) {
        Display display = act.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Returns pixels as {width, height}. HouseAd compares index 1 against index 0 to decide
        // orientation.
        return new int[]{size.x, size.y};
    }

    public static int getLanguageIndex() {
        // Matches the ISO 639 code from the default locale. Any language outside the ten listed
        // falls back to index 1, the same index as English.
        String current = Locale.getDefault().getLanguage();
        int lang;
        if ("en".equals(current)) {
            lang = 1;
        } else if ("tr".equals(current)) {
            lang = 2;
        } else if ("fr".equals(current)) {
            lang = 3;
        } else if ("es".equals(current)) {
            lang = 4;
        } else if ("de".equals(current)) {
            lang = 5;
        }  else if ("it".equals(current)) {
            lang = 6;
        } else if ("ru".equals(current)) {
            lang = 7;
        } else if ("cs".equals(current)) {
            lang = 8;
        } else if ("pl".equals(current)) {
            lang = 9;
        } else if ("pt".equals(current)) {
            lang = 10;
        } else {
            lang = 1;
        }
        return lang;
    }

    /**
     * The inverse of getLanguageIndex, for example 5 gives "de". Any value outside 1 to 10 gives
     * "en".
     */
    public static String getLanguageCode(int lang) {
        String code;
        switch (lang) {
            case 1:
                code = "en";
                break;
            case 2:
                code = "tr";
                break;
            case 3:
                code = "fr";
                break;
            case 4:
                code = "es";
                break;
            case 5:
                code = "de";
                break;
            case 6:
                code = "it";
                break;
            case 7:
                code = "ru";
                break;
            case 8:
                code = "cs";
                break;
            case 9:
                code = "pl";
                break;
            case 10:
                code = "pt";
                break;
            default:
                code = "en";
        }
        return code;
    }

    public static final class PrefType {
        protected PrefType() {}
        public static final int LONG = 1;
        public static final int STRING = 2;
        public static final int INT = 3;
        public static final int BOOLEAN = 4;
        public static final int FLOAT = 5;
        private static final int[] VALUES = {LONG, STRING, INT, BOOLEAN, FLOAT};

        public static int[] values() {
            // A copy is returned so callers cannot change the shared array.
            return VALUES.clone();
        }
    }

    public static void putPref(Context context, String key, int type, Object value) {
        // Every preference helper here uses this one private file, so keys from different callers
        // share one namespace.
        SharedPreferences prefs = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            // The value is cast to match type, so an Object of another class throws
            // ClassCastException, and a null value throws for every primitive type. An unknown
            // type returns without writing anything.
            switch (type) {
                case PrefType.LONG: {
                    editor.putLong(key, (long) value);
                    break;
                }
                case PrefType.STRING: {
                    editor.putString(key, (String) value);
                    break;
                }
                case PrefType.INT: {
                    editor.putInt(key, (int) value);
                    break;
                }
                case PrefType.BOOLEAN: {
                    editor.putBoolean(key, (boolean) value);
                    break;
                }
                case PrefType.FLOAT: {
                    editor.putFloat(key, (float) value);
                    break;
                }
                default:
                    return;
            }
            // commit writes synchronously, so the value is stored before the method returns.
            editor.commit();
        }
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
        return (null != prefs) ? prefs.getBoolean(key, defaultValue) : defaultValue;
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("ocos", Context.MODE_PRIVATE);
        // Returns defaultValue when the key is missing. SharedPreferences throws
        // ClassCastException if the key holds a value of another type.
        return (null != prefs) ? prefs.getInt(key, defaultValue) : defaultValue;
    }

    public static void shareApp(Context context, String shareText, String baseUrl, AppLanguage language) {
        // Appends "&hl=" directly, so baseUrl is expected to already carry a query string. The
        // link is sent as plain text through a chooser titled shareText.
        String url = baseUrl + "&hl=" + AppUtils.getLanguageCode(language.code);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, shareText));
    }

    public static void rateApp(Context context, String appId, AppLanguage language) {
        String url;
        // With Google Play services present, the market: scheme is used. Otherwise the web store
        // page is opened with an hl language parameter.
        if (isGmsInstalled(context)) {
            url = "market://details?id=" + appId;
        } else {
            url = "https://play.google.com/store/apps/details?id=" + appId;
            url += "&hl=" + getLanguageCode(language.code);
        }
        Intent openStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the intent start from a non-Activity context.
        openStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(openStore);
    }

    public static void openUrl(Context context, String url) {
        try {
            // A null or empty url is ignored. Any failure to start an activity, such as no handler
            // for the URI, is swallowed.
            if (!TextUtils.isEmpty(url)) {
                Intent openStore = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openStore);
            }
        } catch (Exception e) {
        }
    }

    private static boolean isGmsInstalled(Context context) {
        boolean gmsInstalled = false;
        try {
            // Presence of the Play services package is the whole test, and any exception means it
            // is absent.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            gmsInstalled = true;
        } catch (Exception e) {
        }
        return gmsInstalled;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isOnline(context);
    }

    public static SoundPlayer getSoundPlayer(String key) {
        // Players are looked up by key in the SoundPlayers singleton, the same store that holds
        // "bg" and "system".
        return SoundPlayers.getInstance().getPlayer(key);
    }

    public static void playBackgroundMusic(Context context, String assetPath) {
        SoundPlayers.getInstance().getPlayer("bg").play(context, assetPath, true);
    }

    /**
     * Asks the "bg" player, which playBackgroundMusic loops.
     */
    public static boolean isBackgroundMusicPlaying() {
        return SoundPlayers.getInstance().getPlayer("bg").isPlaying();
    }

    /**
     * Unlike playBackgroundMusic, this plays once, in the "system" player.
     */
    public static void playSound(Context context, String assetPath) {
        SoundPlayers.getInstance().getPlayer("system").play(context, assetPath, false);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        if (null != imageView) {
            // When loading fails, the error placeholder drawable is shown in the view.
            Picasso.with(context).load(Uri.parse(url))
                    .error(R.drawable.ic_picasso_error_placeholder)
                    .into(imageView);
        }
    }

    // fetches only the first path into the cache, without displaying it
    public static void prefetch(Context context, String... urls) {
        for (int i = 0; i <= 0; i ++) {
            String path = urls[0];
            Picasso picasso = Picasso.with(context);
            RequestCreator creator;
            if (path == null) {
                creator = picasso.load((Uri) null);
            } else {
                // A blank path is rejected, but null is accepted and yields a request with no
                // image, which fetch then skips.
                if (path.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                creator = picasso.load(Uri.parse(path));
            }
            // LOW priority with fetch() only warms Picasso's cache. Nothing is bound to a view.
            creator.priority(Picasso.Priority.LOW).fetch();
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The static Thread.interrupted() clears the thread's interrupt status, so an
            // interrupted sleep looks like a plain early return to the caller.
            Thread.currentThread().interrupted();
        }
    }

    /**
     * Shows playResource while playing and pauseResource otherwise. A missing view id does
     * nothing.
     */
    public static void setImageByState(Activity activity, boolean playing, int imageViewId, int playResource, int pauseResource) {
        ImageView imageView = (ImageView) activity.findViewById(imageViewId);
        if (null != imageView) {
            if (playing) {
                imageView.setImageResource(playResource);
            } else {
                imageView.setImageResource(pauseResource);
            }
        }
    }
}
