/*
 * Checks the gallery pager: opening it from a start-page row, an article link or a deep link,
 * swiping with counter and captions, the ad page, appending the next page near the end, toggling
 * captions by tap, and recovering from failed loads. startPage waits for the ad configuration
 * before anything is opened; openGalleryRow, shownPager, swipeTo and assertShows also serve the
 * ads and detail tests. A page is found by the position tag on its root view, and its image counts
 * as loaded once the page has a single child.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.bramevia.AppTesting;
import de.bramevia.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * The screen is tall enough to lay out every row of the start page.
 */
@Config(qualifiers = "h2000dp")
public class GalleryActivityTest extends AppTesting {
    /**
     * Request line of special gallery 3001; each test appends the paging query.
     */
    private static final String SPECIAL_3001 = "GET /rest/v1.0/specialgalleries/3001?";

    @Test
    public void specialGalleryRowOpensItsGallery() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        ViewPager pager = shownPager(gallery);

        // The first page is requested with limit 10.
        assertTrue(backend.requests().contains(SPECIAL_3001 + "limit=10&page=1"));
        assertEquals(0, pager.getCurrentItem());
        // The counter's 13 counts the ad page along with the 12 images.
        assertShows(gallery, "1 von 13", "Roter Teppich (1/12)", "©Stand-in Foto");
    }

    @Test
    public void swipingShowsEachImageWithCaptionCopyrightAndCounterAndTheAdPage() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        ViewPager pager = shownPager(gallery);

        // 12 images and the ad page at index 4; swiping stops before the next page is due.
        for (int k = 0; k < 9; k++) {
            View page = swipeTo(pager, k);
            // The counter reads k+1 over 13 at every index, the ad page included.
            assertEquals((k + 1) + " von 13", text(gallery, R.id.fragment_gallery_text_pages));
            if (k == 4) {
                assertEquals("[Anzeige]", texts(page).toString());
                assertEquals("", text(gallery, R.id.fragment_gallery_text));
                assertEquals("", text(gallery, R.id.fragment_gallery_copy));
            } else {
                // Images before the ad at index 4 keep index plus one; after it they shift back:
                // k=3 shows image 4, k=5 image 5, k=8 image 8.
                int image = k < 4 ? k + 1 : k;
                waitForImage(page);
                assertEquals("Roter Teppich (" + image + "/12)", text(gallery, R.id.fragment_gallery_text));
                assertEquals("©Stand-in Foto", text(gallery, R.id.fragment_gallery_copy));
            }
        }
        // Swiping up to index 8 does not yet ask for page 2.
        assertFalse(backend.requests().contains(SPECIAL_3001 + "limit=10&page=2"));
    }

    @Test
    public void nearTheEndTheNextPageIsAppendedWithAnAd() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        final ViewPager pager = shownPager(gallery);

        // Reaching index 9 asks for page 2, and the pager grows from 13 to 14 pages.
        swipeTo(pager, 9);
        waitFor("the next page", () -> pager.getAdapter().getCount() == 14);
        assertTrue(backend.requests().contains(SPECIAL_3001 + "limit=10&page=2"));
        // The ad goes into the middle of the 2 new images.
        assertEquals("[Anzeige]", texts(swipeTo(pager, 12)).toString());
        // The last page is counted as 14 of 14 and shows image 12 of 12.
        waitForImage(swipeTo(pager, 13));
        assertEquals("14 von 14", text(gallery, R.id.fragment_gallery_text_pages));
        assertEquals("Roter Teppich (12/12)", text(gallery, R.id.fragment_gallery_text));
    }

    @Test
    public void tapTogglesTheCaptions() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        View page = swipeTo(shownPager(gallery), 0);
        waitForImage(page);
        View image = page.findViewById(R.id.fragment_gallery_item_img);
        View caption = gallery.findViewById(R.id.fragment_gallery_bottom_text);
        View counter = gallery.findViewById(R.id.fragment_gallery_text_pages);

        // The first tap fades caption and counter to alpha 0 and moves the caption down.
        tap(image);
        assertEquals(0f, caption.getAlpha(), 0f);
        assertEquals(0f, counter.getAlpha(), 0f);
        assertTrue(caption.getTranslationY() > 0);
        // A second tap restores full alpha and the caption's place.
        tap(image);
        assertEquals(1f, caption.getAlpha(), 0f);
        assertEquals(1f, counter.getAlpha(), 0f);
        assertEquals(0f, caption.getTranslationY(), 0f);
    }

    @Test
    public void failedLoadShowsTheErrorViewAndTryAgainLoadsAgain() throws Exception {
        MainActivity main = startPage();
        backend.setDown(true);
        final GalleryActivity gallery = openGalleryRow(main, 3001);
        waitFor("the error view", () -> gallery.findViewById(R.id.layout_error_try_again).isShown());

        backend.setDown(false);
        // With the backend back, try again loads the gallery from the first page.
        gallery.findViewById(R.id.layout_error_try_again).performClick();
        final ViewPager pager = shownPager(gallery);
        assertEquals("1 von 13", text(gallery, R.id.fragment_gallery_text_pages));

        // A failed next page keeps the images shown; the next swipe near the end repeats that page.
        backend.setDown(true);
        swipeTo(pager, 9);
        // The failure is handled once page 2 was requested and the progress view is no longer
        // visible.
        waitFor("the failed next page", () -> backend.requests().contains(SPECIAL_3001 + "limit=10&page=2")
                && gallery.findViewById(R.id.activity_gallery_progress).getVisibility() != View.VISIBLE);
        assertTrue(pager.isShown());
        backend.setDown(false);
        // ViewPager ignores a move to its current item, so stepping to 8 first makes 9 a new
        // position that asks for the page again.
        swipeTo(pager, 8);
        swipeTo(pager, 9);
        waitFor("the next page", () -> pager.getAdapter().getCount() == 14);
        assertTrue(pager.isShown());
    }

    @Test
    public void galleryLinkInAnArticleOpensTheArticleGallery() throws Exception {
        Activity detail = DetailActivityTest.open(DetailActivity.getDetailPushStartIntent(DetailActivityTest.context(), 1001));
        DetailActivityTest.waitForSimilarItems(detail);
        // The ad configuration is awaited before the gallery opens, as startPage does.
        waitFor("the ad config", () -> BaseApplication.mAdsHelper.isAdConfigLoaded());
        DetailActivityTest.link(detail, "internal://news/1001/gallery").onClick(null);
        shownPager(detail);

        assertTrue(backend.requests().contains("GET /rest/v1.0/newsarticles/1001/gallery?limit=10&page=1"));
        // 23 images plus the ad page make 24.
        assertShows(detail, "1 von 24", "Oscar-Nacht (1/23)", "©Stand-in Foto");
    }

    @Test
    public void deepLinkOpensTheArticleGallery() throws Exception {
        // The deep link goes through the interstitial, which finishes and starts the gallery.
        final Activity interstitial = Robolectric.buildActivity(InterstitialActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("internal://news/1005/gallery"))).setup().get();
        waitFor("the interstitial to finish", () -> interstitial.isFinishing());
        Activity gallery = startNext(interstitial);
        shownPager(gallery);

        assertTrue(gallery instanceof GalleryActivity);
        assertTrue(backend.requests().contains("GET /rest/v1.0/newsarticles/1005/gallery?limit=10&page=1"));
        // Five images plus the ad page make six.
        assertShows(gallery, "1 von 6", "Aftershow (1/5)", "©Stand-in Foto");
    }

    static MainActivity startPage() throws Exception {
        MainActivity main = MainActivityTest.start(MainActivity.getStartIntent(DetailActivityTest.context()));
        // Ads built before the configuration is loaded would miss their units, so callers only get
        // the screen afterwards.
        waitFor("the ad config", () -> BaseApplication.mAdsHelper.isAdConfigLoaded());
        return main;
    }

    /**
     * Taps the item's row on the start page and starts the gallery it asks for.
     */
    static GalleryActivity openGalleryRow(MainActivity main, int id) throws Exception {
        // The tap only queues the intent; startNext starts the gallery it names.
        DetailActivityTest.row(main, id).performClick();
        return (GalleryActivity) startNext(main);
    }

    static ViewPager shownPager(final Activity activity) throws Exception {
        // The pager must be shown and have an adapter before pages can be read.
        waitFor("the gallery", () -> {
            ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_gallery);
            return pager != null && pager.isShown() && pager.getAdapter() != null;
        });
        return (ViewPager) activity.findViewById(R.id.activity_gallery);
    }

    /**
     * Moves the pager to the page and returns that page's view.
     */
    static View swipeTo(ViewPager pager, int position) throws Exception {
        // Jumps without smooth scrolling.
        pager.setCurrentItem(position, false);
        waitFor("page " + position, () -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each page's root view is tagged with its position under the fragment_gallery_item
            // key; a page the pager does not hold as a child cannot be found and fails the test.
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag(R.layout.fragment_gallery_item))) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Waits until the placeholder gives way to the loaded image.
     */
    private static void waitForImage(final View page) throws Exception {
        // A single child means the placeholder has been replaced by the image.
        waitFor("the image", () -> ((ViewGroup) page).getChildCount() == 1);
        assertNotNull(((ImageView) page.findViewById(R.id.fragment_gallery_item_img)).getDrawable());
    }

    /**
     * A single tap, confirmed once the double-tap time has passed, and the animation it starts.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a tap rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // Two seconds of main-looper time pass the double-tap wait, so the tap counts as single,
        // and let the caption animation end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(Activity activity, int id) {
        return MainActivityTest.text(activity.getWindow().getDecorView(), id);
    }

    static void assertShows(Activity activity, String... expected) {
        List<String> shown = texts(activity.getWindow().getDecorView());
        // The shown texts serve as the failure message.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(expected)));
    }
}
