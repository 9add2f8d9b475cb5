/*
 * Downloads the first page of news for offline reading, but only when the offline preference is on
 * and the active network is not metered. It fetches the list, then fetches each item's detail,
 * caches that item's images in ImageLoader's disk cache, and saves the list of full items. An
 * ongoing notification shows progress throughout. startOffline is the entry point and sends
 * ACTION_DOWNLOAD; every other action is ignored. All requests are synchronous because they run
 * one after another on the IntentService thread.
 */
package de.bramevia.services;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.net.ConnectivityManagerCompat;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsMainResponse;
import de.bramevia.webapi.models.news.detail.NewsDetailMainResponse;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * An {@link android.app.IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 *
 * @deprecated
 */
@Deprecated
public class ArticleDownloaderService extends IntentService {
    private static final String ACTION_DOWNLOAD = "de.bramevia.services.action.DOWNLOAD";
    /**
     * One fixed id means each notify call updates the same notification instead of stacking new
     * ones.
     */
    private static final int NOTIFICATION_ID = 123456;
    private static final String TAG = ArticleDownloaderService.class.getSimpleName();

    /**
     * Only queues the work; the download itself runs later in onHandleIntent on the service's
     * worker thread.
     */
    public static void startOffline(Context context) {
        Intent intent = new Intent(context, ArticleDownloaderService.class);
        intent.setAction(ACTION_DOWNLOAD);
        context.startService(intent);
    }

    public ArticleDownloaderService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The system can pass a null intent to onHandleIntent; in that case nothing happens.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_DOWNLOAD.equals(action)) {
                handleActionDownload();
            }
        }
    }

    /**
     * Handle action DOWNLOAD in the background thread.
     */
    @DebugLog
    private void handleActionDownload() {
        Log.d(TAG, "started");
        NotificationManager mgr = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        final String keyForOffline = getString(R.string.pref_for_offline);
        final String keyForNrArticles = getString(R.string.pref_nr_of_articles);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // res stays null when offline mode is off, the network is metered, or the list request
        // fails (its notification is then taken back). In those cases nothing is fetched, cached
        // or saved.
        NewsMainResponse res = null;
        final ConnectivityManager conman = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final boolean isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(conman);
        Log.d(TAG, "Is metered network " + String.valueOf(isMetered));
        NotificationCompat.Builder notification = getNotification();

        final PPRequester ppRequester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
        // Both conditions must hold; otherwise no notification is shown and res stays null.
        if (preferences.getBoolean(keyForOffline, false) && !isMetered) {
            mgr.notify(NOTIFICATION_ID, notification.build());
            final Map<String, String> map = new HashMap<>();
            // The limit is stored as a string preference and defaults to "20" when unset; page is
            // always 1, so only the first page is downloaded.
            map.put("limit", preferences.getString(keyForNrArticles, "20"));
            map.put("page", String.valueOf(1));
            try {
                res = ppRequester.getNewsSync(map);
                Log.d(TAG, "responseOk");
            } catch (Exception e) {
                Log.e(TAG, "responseFail", e);
                e.printStackTrace();
                // Removes the notification that was just shown, because no progress will follow.
                mgr.cancel(NOTIFICATION_ID);
            }
        }
        ImageLoader loader = ImageLoader.getInstance();
        DiskCache diskCache = loader.getDiskCache();

        if (res != null) {
            // The progress maximum comes from getNewsList(), while the loop below walks
            // getResult().getNewsItems().
            int listSize = res.getNewsList().size();
            int counter = 0;
            List<NewsItem> listWithFullItems = new ArrayList<>();
            for (NewsItem i : res.getResult().getNewsItems()) {
                // Progress is posted before each item's fetch and counts only items that loaded
                // fully; with 20 items the first update reads "0 von 20", and a skipped item does
                // not advance the count.
                notification.setProgress(listSize, counter, false).setContentText(counter + " von " + listSize);
                mgr.notify(NOTIFICATION_ID, notification.build());
                NewsDetailMainResponse respnseSync;
                try {
                    respnseSync = ppRequester.getNewsDetailSync(i.getNewsID());
                    Log.d(TAG, "responseOk");
                } catch (Exception e) {
                    Log.e(TAG, "responseFail", e);
                    e.printStackTrace();
                    // A failed detail request skips the item, so it is left out of the saved list.
                    continue;
                }
                // A detail response without a result or item also drops the item, and the counter
                // stays where it was.
                if (respnseSync.getResult() != null && respnseSync.getResult().getNewsItem() != null) {
                    NewsItem item = respnseSync.getResult().getNewsItem();
                    item.clearForOffline();
                    listWithFullItems.add(item);
                    if (item.getImage() != null) {
                        // The title image is cached in all three sizes (list, header, gallery);
                        // gallery images below are cached only at gallery size.
                        getImgAndCache(item.getImage().getUrl(getResources(), ImageUrls.Size.LIST), diskCache, loader);
                        getImgAndCache(item.getImage().getUrl(getResources(), ImageUrls.Size.HEADER), diskCache, loader);
                        getImgAndCache(item.getImage().getUrl(getResources(), ImageUrls.Size.GALLERY), diskCache, loader);
                    }
                    if (item.getImageGallery() != null) {
                        if (item.getImageGallery().getResult().getItems() != null) {
                            for (ImageItem imageItem : item.getImageGallery().getResult().getItems()) {
                                getImgAndCache(imageItem.getUrl(getResources(), ImageUrls.Size.GALLERY), diskCache, loader);
                            }
                        }
                    }
                    counter++;
                    Log.d(TAG, "Image of Newsitem " + i.getNewsID() + " done");
                }
            }
            // The summary items are replaced by the full items, so the saved data holds only items
            // whose detail loaded.
            res.getResult().setNewsItems(listWithFullItems);
            res.saveSync(this);
            // cancelAll removes every notification this app has posted, not just the progress one.
            mgr.cancelAll();
            Log.d(TAG, "allDone");
        }
    }

    /**
     * Ongoing and not auto-cancelling, so the user cannot dismiss it; only the cancel calls above
     * remove it. The large icon is decoded again on every call.
     */
    private NotificationCompat.Builder getNotification() {
        return new NotificationCompat.Builder(this)
                .setContentTitle("Artikel werden geladen")
                .setOngoing(true)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
    }

    @DebugLog
    private void getImgAndCache(String url, DiskCache diskCache, ImageLoader loader) {
        // An image is downloaded only when the cache has no file for its URL, so a repeated run
        // skips images that are already cached.
        if (!diskCache.get(url).exists()) {
            // loadImageSync blocks until the image loads; a null bitmap means the load failed, and
            // nothing is saved.
            Bitmap bmp = loader.loadImageSync(url);
            if (bmp != null) {
                try {
                    // A failed save is only printed; the article itself is still counted and kept.
                    diskCache.save(url, bmp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Timber.d("cached %s", diskCache.get(url).exists());
            }
        }
    }

}
