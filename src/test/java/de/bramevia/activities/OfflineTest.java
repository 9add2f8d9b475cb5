/*
 * Robolectric tests of offline reading: the settings screen, the downloader service that saves
 * articles, and reading saved days while the backend is down. download() stores the offline
 * preferences, fakes a connected Wi-Fi network, asks ArticleDownloaderService to start and then
 * runs the started intent on the test thread. Each saved day is a file named with
 * NewsMainResponse.PREFIX_OFFLINE followed by a basic ISO date, and the tests read and write these
 * files with DiskOperations. The reading tests open the offline entry and find its pages through
 * MainActivityTest's helpers or shownPage().
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.adapter.OfflineNewsAdapter;
import de.bramevia.fragments.OfflinePrefFragment;
import de.bramevia.helper.DiskOperations;
import de.bramevia.services.ArticleDownloaderService;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsMainResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class OfflineTest extends AppTesting {
    /**
     * Taken when the test instance is created, so every step in a test works with the same
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void offlineEntryShowsTheSettings() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.offline_fragment).performClick();
        // Idling commits the settings fragment that the click added.
        shadowOf(Looper.getMainLooper()).idle();
        // The reader leaves the app and comes back
        controller.pause().stop().restart().start().resume();
        // The settings fragment lives in the framework fragment manager, not the support one.
        OfflinePrefFragment settings = (OfflinePrefFragment) activity.getFragmentManager().findFragmentById(R.id.main_offline_pref);
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        // Title and summary of both preferences; the count reads "20 Artikel" before it is
        // changed.
        assertEquals(Arrays.asList("Artikel offline speichern", "Lädt die aktuellen Artikel herunter, wenn eine WLAN-Verbindung besteht",
                "Anzahl der Artikel", "20 Artikel"), texts(list));

        // Position 0 is the offline switch; turning it on starts ArticleDownloaderService, which
        // is the last service started.
        click(list, 0);
        List<Intent> started = shadowOf(app).getAllStartedServices();
        assertEquals(ArticleDownloaderService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
        click(list, 1);
        ListView counts = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 opened the count dialog; picking its item 2, passed as view, position and id,
        // shows "30 Artikel".
        counts.performItemClick(counts.getChildAt(2), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30 Artikel", texts(list).get(3));
        // Clicking the switch again turns offline off, which disables the count preference.
        click(list, 0);
        assertFalse(settings.findPreference(app.getString(R.string.pref_nr_of_articles)).isEnabled());

        // The logo leaves the settings, so the settings fragment is gone afterwards.
        activity.findViewById(R.id.menu_logo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentById(R.id.main_offline_pref));
    }

    @Test
    public void downloadLoadsTheFirstArticlesOnlyWhenOfflineIsOn() {
        // Today's file name: the prefix followed by the date as yyyyMMdd, the form of
        // ISODateTimeFormat.basicDate().
        String today = NewsMainResponse.PREFIX_OFFLINE + DateTime.now().toString(ISODateTimeFormat.basicDate());
        // With offline off, the service sends no request and saves no file.
        download(false);
        assertEquals(Arrays.asList(), backend.requests());
        assertFalse(Arrays.asList(app.fileList()).contains(today));

        // A failed list request takes its progress notification back.
        backend.setDown(true);
        download(true);
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // The backend is brought back before the run that must succeed.
        backend.setDown(false);

        download(true);
        NewsMainResponse saved = new DiskOperations().readJsonFromDisk(app, today, NewsMainResponse.class);
        List<Integer> ids = new ArrayList<>();
        for (NewsItem item : saved.getNewsList()) {
            ids.add(item.getNewsID());
            // Every saved item is stored in full, with non-empty content.
            assertTrue(item.isFullItem() && !item.getNewsContent().isEmpty());
            // Each item's gallery-sized picture must already be in the image loader's disk cache,
            // so it can be shown offline.
            assertTrue(ImageLoader.getInstance().getDiskCache().get(item.getImage().getUrl(app.getResources(), ImageUrls.Size.GALLERY)).exists());
        }
        // Ten ids, matching the count of 10 that download() stores, in the order they were saved.
        assertEquals(Arrays.asList(1001, 1002, 2001, 1003, 3001, 1004, 1005, 1006, 2002, 1007), ids);
    }

    @Test
    public void offlineEntryShowsTheSavedArticlesAndOpensOneWithTheBackendDown() throws Exception {
        download(true);
        // The articles are saved first and the backend then goes down, so everything shown must
        // come from the saved files.
        backend.setDown(true);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.offline_fragment).performClick();
        waitFor("the saved articles", () -> MainActivityTest.firstPage(activity) != null);
        assertEquals("Die Nacht der Sieger in Los Angeles", MainActivityTest.text(MainActivityTest.firstPage(activity), R.id.fragment_header_title));
        assertTrue(texts(activity.findViewById(R.id.fragment_mainnews_hllist)).contains("Prinz und Prinzessin sagen Ja"));

        // The request count before the click, so only requests made afterwards are checked below.
        int requests = backend.requests().size();
        activity.findViewById(R.id.fragment_header_container).performClick();
        final Activity detail = startNext(activity);
        waitFor("the article", () -> texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Oscars 2016",
                "Die Nacht der Sieger in Los Angeles", "Alle Gewinner und die schönsten Bilder", "Die Gewinner")));
        // Article 1001 was opened from the saved data: no request for it was made after the click.
        assertFalse(backend.requests().subList(requests, backend.requests().size()).contains("GET /rest/v1.0/newsarticles/1001"));
    }

    @Test
    public void eachSavedDayIsAPageAndAnUnreadableOneShowsTheErrorView() throws Exception {
        download(true);
        String today = NewsMainResponse.PREFIX_OFFLINE + DateTime.now().toString(ISODateTimeFormat.basicDate());
        NewsMainResponse earlier = new DiskOperations().readJsonFromDisk(app, today, NewsMainResponse.class);
        // An earlier day keeps items 2 to 10 of today's list, since subList(1, 10) drops the
        // first, so its page is headed by the second item.
        earlier.getResult().setNewsItems(earlier.getNewsList().subList(1, 10));
        new DiskOperations().writeToDisk(app, NewsMainResponse.PREFIX_OFFLINE + "20261201", earlier);
        // An empty file for a third day cannot be read as a response, so its page shows the error
        // view.
        app.openFileOutput(NewsMainResponse.PREFIX_OFFLINE + "20261130", 0).close();
        backend.setDown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.offline_fragment).performClick();
        // Waits until the pager shows the offline adapter, rather than an online one.
        waitFor("the offline pages", () -> MainActivityTest.pager(activity).getAdapter() instanceof OfflineNewsAdapter);
        ViewPager pager = MainActivityTest.pager(activity);
        // Three saved files give three pages.
        assertEquals(3, pager.getAdapter().getCount());

        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            // Jumping without smooth scrolling sets the scroll offset at once, so shownPage() can
            // match it.
            pager.setCurrentItem(i, false);
            waitFor("page " + i, () -> shownPage(pager) != null);
            shown.add(shownPage(pager));
        }
        // Compared as a set, since the order of the days in the pager is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("Die Nacht der Sieger in Los Angeles", "Prinz und Prinzessin sagen Ja",
                "error")), shown);
    }

    /** The current offline page's header title, "error" for its error view, or null while it loads. */
    private static String shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // The current page is the child whose left edge equals the pager's scroll offset; with
            // item 0 current, scrollX is 0 and the page at left 0 is picked.
            if (page.getLeft() == pager.getScrollX()) {
                View error = page.findViewById(R.id.layout_error_try_again);
                TextView title = (TextView) page.findViewById(R.id.fragment_header_title);
                // The error view takes precedence over the title; a page showing neither yields
                // null, so the caller keeps waiting.
                return error != null && error.isShown() ? "error" : title != null && title.isShown() ? title.getText().toString() : null;
            }
        }
        return null;
    }

    private void download(boolean offline) {
        // commit() writes at once, so the service reads the new values when it runs right after.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_for_offline), offline)
                .putString(app.getString(R.string.pref_nr_of_articles), "10").commit();
        // The settings' summary promises downloads only over WLAN, so a connected Wi-Fi network is
        // faked.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ArticleDownloaderService.startOffline(app);
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Robolectric records started services without running them; building the last started
        // intent's service and handling it runs the download here.
        Robolectric.buildIntentService(ArticleDownloaderService.class, started.get(started.size() - 1)).create().handleIntent();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        // Idling runs what the click posted, such as showing a dialog or starting a service.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
