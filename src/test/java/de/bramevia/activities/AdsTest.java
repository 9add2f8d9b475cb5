/*
 * Drives the app's screens against the test backend and checks how ads get their configuration,
 * unit ids and targeting, including the interstitial's hourly limit and prediction values. Most
 * tests reach screens through the start-page and row helpers of the gallery, detail and main
 * screen tests. They then compare the backend's recorded request lines with the requests
 * AdViewFactory builds. targeting flattens a request's AdMob extras into a key-sorted string so
 * whole maps compare as text, and opens taps a row and reports which screen that started. The Joda
 * clock offset that one test sets is reset after every test by realClock.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.ads.mediation.admob.AdMobAdapter;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.ads.AdViewFactory;
import de.bramevia.ads.AdsHelper;
import de.bramevia.ads.NuggAdHelper;

import java.util.Map;
import java.util.TreeMap;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The ads fail here by themselves, once the looper clock has passed their time-out.
 */
@Config(qualifiers = "h2000dp")
public class AdsTest extends AppTesting {

    /**
     * The start page, an article and a category page are all opened, yet the configuration is
     * fetched once, and the ads built afterwards share one configured unit.
     */
    @Test
    public void adConfigurationIsReadOnceAndGivesTheAdsTheirUnitAndTargeting() throws Exception {
        MainActivity main = GalleryActivityTest.startPage();
        DetailActivityTest.row(main, 1002).performClick();
        assertTrue(startNext(main) instanceof DetailActivity);
        ((View) MainActivityTest.withText(MainActivityTest.openMenu(main), "Royals").getParent()).performClick();
        MainActivityTest.waitForPage(main, "Prinz und Prinzessin sagen Ja");

        // Request lines are counted by prefix, so a fetch of any path under /config/ counts;
        // exactly one shows the later screens reuse the loaded configuration.
        assertEquals(1, backend.requests().stream().filter(r -> r.startsWith("GET /config/")).count());
        assertEquals("/1234/bramevia/default", AdViewFactory.getInstertitial(main, false).getAdUnitId());
        // Both targeting strings are key-sorted, so pos precedes uuid whatever order the bundle
        // keeps; interstitial and rectangle differ only in pos.
        assertEquals("{pos=inter, uuid=0}", targeting(AdViewFactory.getRequestForInterstitial(main)));
        assertEquals("{pos=mrec, uuid=0}", targeting(AdViewFactory.getRequestForBannerType(main, AdSize.MEDIUM_RECTANGLE)));
    }

    @Test
    public void showroomLinkLoadsTheShowroomConfigurationWhoseUriValuesWin() throws Exception {
        // The link carries site, zone and key-value parameters; the interstitial opened by it
        // finishes and hands over to the main screen.
        Activity interstitial = Robolectric.buildActivity(InterstitialActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("bramevia://ads.example/showroom/summer?displayad_site=/5555/showroom&displayad_zone=start"
                        + "&displayad_key_value=campaign=summer"))).setup().get();
        waitFor("the interstitial to finish", () -> interstitial.isFinishing());
        MainActivity main = (MainActivity) startNext(interstitial);
        waitFor("the first page", () -> MainActivityTest.firstPage(main) != null);

        // The showroom path named by the link is fetched in place of the regular configuration,
        // which is not requested at all.
        assertTrue(backend.requests().contains("GET /showroom/summer"));
        assertFalse(backend.requests().stream().anyMatch(r -> r.startsWith("GET /config/")));
        // The unit id joins site and zone from the link: /5555/showroom plus start gives
        // /5555/showroom/start instead of the configured default.
        assertEquals("/5555/showroom/start", find(MainActivityTest.firstPage(main), PublisherAdView.class).getAdUnitId());
        // The key-value parameter campaign=summer becomes a targeting pair and sorts ahead of pos
        // and uuid.
        assertEquals("{campaign=summer, pos=mrec, uuid=0}", targeting(AdViewFactory.getRequestForBannerType(main, AdSize.MEDIUM_RECTANGLE)));
        assertEquals("{campaign=summer, pos=inter, uuid=0}", targeting(AdViewFactory.getRequestForInterstitial(main)));
    }

    @Test
    public void listAdRowRequestsTheConfiguredUnitAndGoesWhenTheAdFails() throws Exception {
        MainActivity main = GalleryActivityTest.startPage();
        RecyclerView list = (RecyclerView) MainActivityTest.firstPage(main).findViewById(R.id.fragment_mainnews_hllist);
        // Eleven rows, the ad row among them; the ten that remain once it goes are checked below.
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("/1234/bramevia/default", find(list, PublisherAdView.class).getAdUnitId());

        // Nothing forces the failure: as the class comment says, the ad fails once the looper
        // clock passes its time-out, and its row is then dropped.
        waitFor("the failed ad's row to go", () -> find(list, PublisherAdView.class) == null);
        assertEquals(10, list.getAdapter().getItemCount());
        // Child count can equal item count only because the h2000dp screen lays out every row.
        assertEquals(10, list.getChildCount());
    }

    @Test
    public void galleryAdPageRequestsTheConfiguredUnitAndGoesWhenTheAdFails() throws Exception {
        GalleryActivity gallery = GalleryActivityTest.openGalleryRow(GalleryActivityTest.startPage(), 3001);
        ViewPager pager = GalleryActivityTest.shownPager(gallery);
        // Eleven pages with the ad page at index 4, where swipeTo finds the ad view.
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals("/1234/bramevia/default", find(GalleryActivityTest.swipeTo(pager, 4), PublisherAdView.class).getAdUnitId());

        // After the ad fails the pager shrinks to ten pages, no ad view remains, and index 4 now
        // holds an image page.
        waitFor("the failed ad's page to go", () -> pager.getAdapter().getCount() == 10);
        assertNull(find(pager, PublisherAdView.class));
        assertNotNull(GalleryActivityTest.swipeTo(pager, 4).findViewById(R.id.fragment_gallery_item_img));
    }

    /**
     * The first two rows opened show the interstitial, the third goes straight to the article; a
     * fresh AdsHelper still sees both shows, and only a clock shift past the hour lets the
     * interstitial show again.
     */
    @Test
    public void interstitialShowsAtMostTwicePerHourBeforeTheArticleAlsoAfterARestart() throws Exception {
        MainActivity main = GalleryActivityTest.startPage();
        DetailActivityTest.row(main, 1002).performClick();
        // peek leaves the intent queued for startNext below, which yields the article screen.
        assertEquals(InterstitialActivity.class.getName(), shadowOf(main).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(startNext(main) instanceof DetailActivity);
        assertEquals(InterstitialActivity.class, opens(main, 1003));
        assertEquals(DetailActivity.class, opens(main, 1005));

        // As after a restart: a new helper reads the count kept in the preferences.
        BaseApplication.mAdsHelper = new AdsHelper();
        MainActivity again = GalleryActivityTest.startPage();
        // Still the article: the two earlier shows count against the current hour even after the
        // helper was replaced.
        assertEquals(DetailActivity.class, opens(again, 1002));
        // 3601000 ms is one hour and one second, moving Joda time just past the hour that held
        // both shows.
        DateTimeUtils.setCurrentMillisOffset(3601000);
        assertEquals(InterstitialActivity.class, opens(again, 1002));
    }

    @Test
    public void categoryPageAsksForThePredictionWhoseValuesTargetTheNextAds() throws Exception {
        // Tracking is not limited and an advertising id is set, so the prediction request below
        // can carry that id as tok.
        ContentResolver settings = DetailActivityTest.context().getContentResolver();
        Settings.Secure.putInt(settings, "limit_ad_tracking", 0);
        Settings.Secure.putString(settings, "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        MainActivity main = GalleryActivityTest.startPage();
        ((View) MainActivityTest.withText(MainActivityTest.openMenu(main), "Royals").getParent()).performClick();
        // The prediction is kept under key.nuggad.values in the PrefNuggAd preferences; its
        // presence marks the response as stored.
        waitFor("the stored prediction", () -> main.getSharedPreferences("PrefNuggAd", 0).contains("key.nuggad.values"));

        // nuggtg carries the Royals category's topics, nuggn and nuggsid fixed values, and tok the
        // advertising id set above.
        assertTrue(backend.requests().contains("GET /rc?nuggn=1234&nuggsid=5678&nuggtg=INFO_NEWS_SOCIETY,EDITORIAL_CONTENT"
                + "&tok=38400000-8cf0-11bd-b23e-10b96e40000d"));
        // The stored prediction adds three nuggad pairs to banner targeting, sorted ahead of pos
        // and uuid.
        assertEquals("{nuggad_age=3, nuggad_gender=2, nuggad_income=5, pos=mrec, uuid=0}",
                targeting(AdViewFactory.getRequestForBannerType(main, AdSize.MEDIUM_RECTANGLE)));

        // With tracking off, opening another category sends no second /rc? request, and the banner
        // request drops every nuggad pair.
        NuggAdHelper.setTrackingEnabled(main, false);
        ((View) MainActivityTest.withText(MainActivityTest.openMenu(main), "Hollywood").getParent()).performClick();
        MainActivityTest.waitForPage(main, "Die Nacht der Sieger in Los Angeles");
        assertEquals(1, backend.requests().stream().filter(r -> r.startsWith("GET /rc?")).count());
        assertEquals("{pos=mrec, uuid=0}", targeting(AdViewFactory.getRequestForBannerType(main, AdSize.MEDIUM_RECTANGLE)));
    }

    @After
    public void realClock() {
        // Puts Joda time back on the system clock so a shifted clock from one test does not carry
        // into the next.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Taps the article's row and tells which screen that starts.
     */
    private static Class<?> opens(MainActivity main, int id) throws Exception {
        DetailActivityTest.row(main, id).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so a later call sees
        // only later starts; null here means the tap started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        // The component's class name is turned back into a class so callers compare against class
        // literals.
        return Class.forName(next.getComponent().getClassName());
    }

    /**
     * The targeting pairs that a request carries, sorted by key.
     */
    private static String targeting(PublisherAdRequest request) {
        // TreeMap orders the keys: extras holding uuid=0 and pos=mrec print as {pos=mrec, uuid=0}
        // whichever order the bundle uses.
        Map<String, Object> pairs = new TreeMap<>();
        android.os.Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        for (String key : extras.keySet()) {
            pairs.put(key, extras.get(key));
        }
        return pairs.toString();
    }
}
