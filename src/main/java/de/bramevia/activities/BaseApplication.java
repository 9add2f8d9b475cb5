package de.bramevia.activities;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.OkHttpClient;

import de.bramevia.ads.AdsHelper;
import de.bramevia.persistance.DbManager;
import de.bramevia.push.PushHelper;
import de.bramevia.push.PushRegistrationItentService;
import de.bramevia.tracking.TrackingHelper;

import timber.log.Timber;

/**
 * Sets up what every screen relies on: the shared HTTP client, the ad configuration helper, the
 * tag database and the image loader with its disk cache.
 */
public class BaseApplication extends Application {
    private static final String TRACKING_ID = "YOUR_GA_TRACKING_ID";
    /**
     * Heap in bytes below which only the small image set is loaded.
     */
    private static final long MIN_HEAP_FOR_BIG_IMAGES = 64L * 1024L * 1024L;

    public static OkHttpClient mOkHttp;
    public static AdsHelper mAdsHelper;
    private static Tracker sTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
        mOkHttp = new OkHttpClient();
        mAdsHelper = new AdsHelper();
        DbManager.init(this);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .build());

        // Registers the token and the reader's top tags when the last registration is due again.
        if (PushHelper.isTimeToReRegister(this)) {
            startService(new Intent(this, PushRegistrationItentService.class));
        }
    }

    public static boolean enoughHeapAva() {
        return Runtime.getRuntime().maxMemory() >= MIN_HEAP_FOR_BIG_IMAGES;
    }

    /**
     * The Analytics tracker, or null while the reader has switched tracking off.
     */
    public static synchronized Tracker getTracker(Context context) {
        if (!TrackingHelper.isGoogleEnabled(context)) {
            return null;
        }
        if (sTracker == null) {
            sTracker = GoogleAnalytics.getInstance(context.getApplicationContext()).newTracker(TRACKING_ID);
        }
        return sTracker;
    }
}
