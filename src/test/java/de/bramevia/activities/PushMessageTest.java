/*
 * Robolectric tests of push messages: what the notification shows and opens for each kind of link,
 * the dialog shown instead while the app is in the foreground, and the push switch. push() sends
 * the receive broadcast to PushReceiver and runs the PushIntentService it starts on the test
 * thread. tap() launches the intent saved in a notification's content intent, and showDialog()
 * builds the PushDialogActivity that the service started. Before each test the app is opened and
 * stopped, so pushes arrive in the background unless a test starts the main activity again.
 */
package de.bramevia.activities;

import static de.bramevia.activities.DetailActivityTest.waitForSimilarItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import de.bramevia.AppTesting;
import de.bramevia.push.PushHelper;
import de.bramevia.push.PushIntentService;
import de.bramevia.push.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushMessageTest extends AppTesting {
    /**
     * TITLE and MESSAGE go with every push and are compared with what the notification or dialog
     * shows.
     */
    private static final String TITLE = "Oscars 2016";
    private static final String MESSAGE = "Die Gewinner stehen fest";

    /**
     * The reader opened the app and left it: it is in the background.
     */
    @Before
    public void leaveTheApp() {
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    }

    @Test
    public void articlePushShowsItsTitleMessageAndPictureAndOpensTheArticle() throws Exception {
        push("internal://news/1001");

        // An article push is keyed by its article id, 1001.
        Notification notification = notification(1001);
        assertEquals(TITLE, shadowOf(notification).getContentTitle());
        assertEquals(MESSAGE, shadowOf(notification).getContentText());
        // The big picture needs the article and its image, the two requests checked below.
        assertNotNull(shadowOf(notification).getBigPicture());
        assertTrue(backend.requests().contains("GET /rest/v1.0/newsarticles/1001"));
        assertTrue(backend.requests().contains("GET /images/item1001.png"));

        // The notification's intent targets InterstitialActivity, yet the screen tap() returns
        // shows the article.
        assertEquals(InterstitialActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        Activity detail = tap(notification);
        waitForSimilarItems(detail);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Die Nacht der Sieger in Los Angeles"));
    }

    @Test
    public void categoryGalleryAndVideoPushesOpenTheirScreens() throws Exception {
        push("internal://news/1005/gallery");
        // A gallery link is keyed by the negated article id, -1005, which differs from the 1005 an
        // article push for that item would use.
        Activity gallery = tap(notification(-1005));
        GalleryActivityTest.shownPager(gallery);
        GalleryActivityTest.assertShows(gallery, "1 von 6", "Aftershow (1/5)");

        push("internal://specialgalleries/3001");
        // Special galleries and videos are keyed by their own ids and carry a big picture as well.
        assertNotNull(shadowOf(notification(3001)).getBigPicture());
        Activity special = tap(notification(3001));
        GalleryActivityTest.shownPager(special);
        GalleryActivityTest.assertShows(special, "1 von 13", "Roter Teppich (1/12)");

        push("internal://video/2001");
        assertNotNull(shadowOf(notification(2001)).getBigPicture());
        Activity video = tap(notification(2001));
        waitForSimilarItems(video);
        assertTrue(texts(video.getWindow().getDecorView()).toString().contains("Der Trailer zum Blockbuster: alles Weitere hier."));

        // The category opens the app's main screen, so it comes last: further pushes would ask.
        push("internal://category/2303/Royals");
        // A category push is keyed by the category id, 2303, and opens the main activity on that
        // category's page.
        MainActivityTest.waitForPage((MainActivity) tap(notification(2303)), "Prinz und Prinzessin sagen Ja");
    }

    @Test
    public void pushWithoutLinkOpensTheStartPage() throws Exception {
        push(null);
        // A push without a link is keyed -1 and opens the start page.
        MainActivity main = (MainActivity) tap(notification(-1));
        MainActivityTest.waitForPage(main, "Die Nacht der Sieger in Los Angeles");
    }

    @Test
    public void inTheForegroundThePushAsksAndYesOpensTheArticle() throws Exception {
        // The main activity is running again, so the app is in the foreground when the push
        // arrives.
        MainActivityTest.start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        push("internal://news/1001");

        // In the foreground no notification appears; the service starts the dialog activity
        // instead.
        assertEquals(0, notifications().getActiveNotifications().length);
        Activity dialogActivity = showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Artikel anzeigen", shadowOf(dialog).getTitle().toString());
        // Title and message are joined by a newline; trim() drops any whitespace around them.
        assertEquals(TITLE + "\n" + MESSAGE, shadowOf(dialog).getMessage().toString().trim());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // Yes finishes the dialog activity and starts the article's detail screen.
        assertTrue(dialogActivity.isFinishing());
        Activity detail = startNext(dialogActivity);
        assertTrue(detail instanceof DetailActivity);
        waitForSimilarItems(detail);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Die Nacht der Sieger in Los Angeles"));
    }

    @Test
    public void inTheForegroundNoClosesTheDialogAndAPushWithoutLinkAsksForTheStartPage() throws Exception {
        MainActivityTest.start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        push("internal://category/2303/Royals");
        Activity dialogActivity = showDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertTrue(dialogActivity.isFinishing());
        // No closes the dialog and finishes its activity without starting any screen.
        assertNull(shadowOf(dialogActivity).getNextStartedActivity());

        push(null);
        dialogActivity = showDialog();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        MainActivityTest.waitForPage((MainActivity) startNext(dialogActivity), "Die Nacht der Sieger in Los Angeles");
        // The second foreground push likewise left no notification.
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void pushSwitchedOffShowsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The switch is turned off before the push arrives.
        PushHelper.setPushEnabled(app, false);
        push("internal://news/1001");
        // The setting is kept in memory beyond this test.
        PushHelper.setPushEnabled(app, true);

        assertEquals(0, notifications().getActiveNotifications().length);
        assertNull(shadowOf(app).getNextStartedActivity());
        // No article request either: a push that is switched off loads nothing.
        assertFalse(backend.requests().contains("GET /rest/v1.0/newsarticles/1001"));
    }

    /**
     * Delivers a push to PushReceiver as the push service does, and runs the service it starts.
     */
    private static void push(String link) {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing first makes getNextStartedService return the service this push started, not one
        // left from an earlier push.
        shadowOf(app).clearStartedServices();
        // The receive action with setClass delivers the broadcast straight to PushReceiver; a null
        // link still goes into the extras.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, PushReceiver.class)
                .putExtra("title", TITLE).putExtra("message", MESSAGE).putExtra("link", link));
        // Idling lets the receiver handle the broadcast and start its service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushIntentService.class.getName(), started.getComponent().getClassName());
        // The started service only gets recorded, so it is built and run here to handle the push.
        Robolectric.buildIntentService(PushIntentService.class, started).create().handleIntent();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static Notification notification(int id) {
        // Null when no notification has that id; the assertion message then names the missing id.
        Notification notification = notifications().getNotification(id);
        assertNotNull("no notification " + id, notification);
        return notification;
    }

    /**
     * The screen that tapping the notification opens.
     */
    private static Activity tap(Notification notification) throws Exception {
        return launch(shadowOf(notification.contentIntent).getSavedIntent());
    }

    /**
     * Starts the dialog activity that the push started instead of a notification.
     */
    private static Activity showDialog() throws Exception {
        // getNextStartedActivity takes the intent off the queue of started activities, so each
        // call sees a newer start.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushDialogActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the lifecycle up to resumed, which shows the dialog the tests then read.
        return Robolectric.buildActivity(PushDialogActivity.class, started).setup().get();
    }

    /**
     * The dialog handles its buttons' clicks on the main looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click's handling is posted to the main looper, so idling lets it finish before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
