/*
 * Turns an incoming push message into either an in-app dialog or a system notification.
 * onHandleIntent drops the message when it has no extras or push is disabled. Otherwise the
 * payload link chooses the target (category, article, video article, article gallery, special
 * gallery, or the start screen when there is no link), and whether MainActivity reports running
 * chooses a dialog or a notification. Article, video and special-gallery notifications fetch the
 * news detail synchronously so they can show a header image in big-picture style. Both branches of
 * onHandleIntent end by calling completeWakefulIntent to release the wake lock taken by
 * PushReceiver.
 */
package de.bramevia.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.activities.DetailActivity;
import de.bramevia.activities.GalleryActivity;
import de.bramevia.activities.InterstitialActivity;
import de.bramevia.activities.MainActivity;
import de.bramevia.activities.PushDialogActivity;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.detail.NewsDetailMainResponse;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.util.Iterator;
import java.util.Set;

import timber.log.Timber;

public class PushIntentService extends IntentService {

    public PushIntentService() {
        // The name is used for the IntentService worker thread, and all handling below runs on
        // that thread.
        super("PushService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // All extras are logged before any check, so messages that are dropped still appear in the
        // log.
        dumpIntent(intent);
        Bundle pushData = intent.getExtras();
        if (pushData != null && PushHelper.isPushEnabled(getApplicationContext())) {
            NotificationManagerCompat mgr = NotificationManagerCompat.from(this);
            createNotificationOrDialog(mgr, intent);
        } else {
            // This branch never reaches the finally block in createNotificationOrDialog, so the
            // wake lock must be released here.
            PushReceiver.completeWakefulIntent(intent);
        }
    }

    private void createNotificationOrDialog(NotificationManagerCompat mgr, Intent intent) {
        Bundle pushData = intent.getExtras();
        // Read once, up front, so the whole switch uses the same dialog-or-notification choice
        // even if a network call below takes a while.
        boolean shouldShowDialog = PushHelper.shouldShowPushDialog();
        try {
            String link = PushHelper.getPayloadLink(pushData);
            if (link != null) {
                // The id and the link type are both parsed from the link by InternalUrlHandler. A
                // type not named in the switch falls through without producing a dialog or a
                // notification.
                int id = InternalUrlHandler.getId(link);
                switch (InternalUrlHandler.getLinkType(link)) {
                    case SPECIAL_GALLERY:
                        if (shouldShowDialog) {
                            startPushActivity(getSpecialGalleryPendingIntent(id), pushData);
                        } else {
                            setSpecialGalleryNoti(mgr, pushData, link);
                        }
                        break;
                    case ARTICLE_GALLERY:
                        if (shouldShowDialog) {
                            startPushActivity(getArticleGalleryPendingIntent(id), pushData);
                        } else {
                            setArticleGalleryNotification(mgr, pushData, link);
                        }
                        break;
                    case CATEGORY:
                        if (shouldShowDialog) {
                            startPushActivity(getCatPendingIntent(id, InternalUrlHandler.getCatTitle(link)), pushData);
                        } else {
                            setCatNotification(mgr, pushData, link);
                        }
                        break;
                    case VIDEO_ARTICLE:
                        if (shouldShowDialog) {
                            // get detail item
                            PPRequester requester = RequestHelper.getCustomRestAdapter().build().create(PPRequester.class);
                            // This is a blocking request on the worker thread. Unlike the plain
                            // article case, which builds its intent from the id, the video dialog
                            // needs the full NewsItem.
                            NewsDetailMainResponse details = requester.getNewsDetailSync(id);
                            startPushActivity(getArticlePendingIntentByNewsItem(details.getResult().getNewsItem()), pushData);
                        } else {
                            setVideoNotification(mgr, pushData, link);
                        }
                        break;
                    case ARTICLE:
                        if (shouldShowDialog) {
                            startPushActivity(getArticlePendingIntentById(id), pushData);
                        } else {
                            setArticleNotification(mgr, pushData, link);
                        }
                        break;
                }
            } else if (shouldShowDialog) {
                // With no link, the id comes from parsing an empty string, and the target is the
                // start screen.
                startPushActivity(getDefaultPendingIntent(InternalUrlHandler.getId("")), pushData);
            } else {
                setDefaultNotification(mgr, pushData);
            }
        } catch (Exception e) {
            // Any failure, including a failed detail request, is only logged, and the push then
            // ends without a dialog or notification.
            Timber.e(e, "Exception in PushExtra handling ");
        } finally {
            // Runs on success and on failure, so the wake lock from PushReceiver is released in
            // both cases.
            PushReceiver.completeWakefulIntent(intent);
        }
    }

    private void startPushActivity(PendingIntent intent, Bundle pushData) {
        // The dialog activity gets a ready-made PendingIntent, so a yes answer only has to send
        // it.
        startActivity(PushDialogActivity.getStartIntent(this, intent, PushHelper.getPayloadTitle(pushData), PushHelper.getPayloadMessage(pushData)));
    }

    private void setCatNotification(NotificationManagerCompat mgr, Bundle pushData, String link) {
        int id = InternalUrlHandler.getId(link);
        String title = InternalUrlHandler.getCatTitle(link);
        android.app.Notification notification = getBaseNotification(pushData)
                .setContentIntent(getCatPendingIntent(id, title)).build();
        // The notification id is the category id, so a later push for the same category replaces
        // the earlier notification.
        mgr.notify(id, notification);
    }

    private void setArticleNotification(NotificationManagerCompat mgr, Bundle pushData, String link) {
        int id = InternalUrlHandler.getId(link);
        PPRequester requester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
        // A failed detail request throws out of this method, ending in the caller's catch block
        // with no notification.
        NewsDetailMainResponse details = requester.getNewsDetailSync(id);
        Bitmap img = null;
        try {
            // A failed image load only leaves the notification without a picture.
            img = loadImage(details.getResult().getNewsItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder notficationBuilder = getBaseNotification(pushData)
                .setContentIntent(getArticlePendingIntentByNewsItem(details.getResult().getNewsItem()));
        if (img != null) {
            notficationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img));
        }
        mgr.notify(id, notficationBuilder.build());
    }

    private void setVideoNotification(NotificationManagerCompat mgr, Bundle pushData, String link) {
        int id = InternalUrlHandler.getId(link);
        PPRequester requester = RequestHelper.getCustomRestAdapter().build().create(PPRequester.class);
        NewsDetailMainResponse details = requester.getNewsDetailSync(id);
        Bitmap img = null;
        try {
            img = loadImage(details.getResult().getNewsItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        PendingIntent intent = getArticlePendingIntentByNewsItem(details.getResult().getNewsItem());
        NotificationCompat.Builder notficationBuilder = getBaseNotification(pushData).setContentIntent(intent);
        if (img != null) {
            notficationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img));
        }
        mgr.notify(id, notficationBuilder.build());
    }

    private void setArticleGalleryNotification(NotificationManagerCompat mgr, Bundle pushData, String link) {
        int id = InternalUrlHandler.getId(link);
        android.app.Notification notification = getBaseNotification(pushData)
                .setContentIntent(getArticleGalleryPendingIntent(id)).build();
        // A negative id keeps this notification apart from an article or special-gallery
        // notification with the same number; e.g. gallery 42 is posted as -42.
        mgr.notify(-id, notification);
    }

    private void setSpecialGalleryNoti(NotificationManagerCompat mgr, Bundle pushData, String link) {
        int id = InternalUrlHandler.getId(link);
        PPRequester requester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
        NewsDetailMainResponse details = requester.getNewsDetailSync(id);
        Bitmap img = null;
        try {
            img = loadImage(details.getResult().getNewsItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NotificationCompat.Builder notficationBuilder = getBaseNotification(pushData)
                .setContentIntent(getSpecialGalleryPendingIntent(id));
        if (img != null) {
            notficationBuilder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(img));
        }
        mgr.notify(id, notficationBuilder.build());
    }

    private void setDefaultNotification(NotificationManagerCompat mgr, Bundle pushData) {
        int id = InternalUrlHandler.getId("");
        android.app.Notification notfication = getBaseNotification(pushData)
                .setContentIntent(getDefaultPendingIntent(id))
                .build();
        // Every push without a link uses the same id, so each new one replaces the previous
        // default notification.
        mgr.notify(id, notfication);
    }

    private Bitmap loadImage(NewsItem item) {
        Bitmap img = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Below API 16 nothing is loaded and null is returned, so callers skip the big-picture
            // style. A missing image throws, and the callers' try blocks turn that into a
            // notification without a picture.
            img = ImageLoader.getInstance().loadImageSync(item.getImage().getUrl(getResources(), ImageUrls.Size.HEADER));
        }
        return img;
    }

    /*
     * PendingIntents
     */

    private PendingIntent getCatPendingIntent(int id, String title) {
        // The target id is the request code and FLAG_UPDATE_CURRENT refreshes the extras. Pushes
        // for different ids therefore keep separate PendingIntents, while a repeat for the same id
        // updates the existing one.
        return PendingIntent.getActivity(this,
                id,
                InterstitialActivity.handleDeepLinks(this, MainActivity.getCatStartIntent(this, id, title)),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getArticlePendingIntentById(int id) {
        return PendingIntent.getActivity(this,
                id,
                InterstitialActivity.handleDeepLinks(this, DetailActivity.getDetailPushStartIntent(this, id)),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getArticlePendingIntentByNewsItem(NewsItem item) {
        return PendingIntent.getActivity(this,
                item.getNewsID(),
                InterstitialActivity.handleDeepLinks(this, DetailActivity.getDetailStartIntent(this, item)),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getDefaultPendingIntent(int id) {
        // Unlike the other targets, this one goes through startInterstitial rather than
        // handleDeepLinks and opens the main screen.
        return PendingIntent.getActivity(this, id, InterstitialActivity.startInterstitial(this, MainActivity.getStartIntent(this)), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getArticleGalleryPendingIntent(int id) {
        // Only the id is known here, so a NewsItem is built from it with a null second argument
        // and the gallery opens at position 0. The request code -id matches the notification id
        // used for article galleries.
        return PendingIntent.getActivity(this,
                -id, InterstitialActivity.handleDeepLinks(this,
                        GalleryActivity.getStartIntent(
                                this,
                                0,
                                new NewsItem(id, null),
                                InternalUrlHandler.TYPE.ARTICLE_GALLERY)),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getSpecialGalleryPendingIntent(int id) {
        return PendingIntent.getActivity(this,
                id, InterstitialActivity.handleDeepLinks(this,
                        GalleryActivity.getStartIntent(
                                this,
                                0,
                                new NewsItem(id, null),
                                InternalUrlHandler.TYPE.SPECIAL_GALLERY)),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private NotificationCompat.Builder getBaseNotification(Bundle pushData) {
        // This is the common base for every notification: payload title and message, the app
        // icons, and auto-cancel, so a tap on the notification removes it.
        return new NotificationCompat.Builder(this)
                .setContentTitle(PushHelper.getPayloadTitle(pushData))
                .setContentText(PushHelper.getPayloadMessage(pushData))
                .setSmallIcon(R.drawable.ic_notifivcation)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setAutoCancel(true);
    }

    /**
     * Builds one line such as "[title - Hello][message - Hi]" from the extras; with no extras, an
     * empty message is logged.
     */
    public void dumpIntent(Intent i) {
        StringBuilder builder = new StringBuilder();
        Bundle bundle = i.getExtras();
        if (bundle != null) {
            Set<String> keys = bundle.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                builder.append("[").append(key).append(" - ").append(bundle.get(key)).append("]");
            }
        }
        Timber.d(builder.toString());
    }
}
