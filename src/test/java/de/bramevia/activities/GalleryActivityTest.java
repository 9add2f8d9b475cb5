package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.adapter.NewsAdapterRecycler;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryActivityTest extends AppTesting {
    private static final String SPECIAL_3001 = "GET /rest/v1.0/specialgalleries/3001?";

    @Test
    public void specialGalleryRowOpensItsGallery() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        ViewPager pager = shownPager(gallery);

        assertTrue(requested(SPECIAL_3001, "page=1", "limit=10"));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(gallery.getWindow().getDecorView()).containsAll(Arrays.asList("1 von 13", "Roter Teppich (1/12)", "©Stand-in Foto")));
    }

    @Test
    public void swipingShowsEachImageWithCaptionCopyrightAndCounterAndTheAdPage() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        ViewPager pager = shownPager(gallery);

        // 12 images and the ad page at index 4; swiping stops before the next page is due.
        for (int k = 0; k < 9; k++) {
            View page = swipeTo(pager, k);
            assertEquals((k + 1) + " von 13", text(gallery, R.id.fragment_gallery_text_pages));
            if (k == 4) {
                assertEquals("[Anzeige]", texts(page).toString());
                assertEquals("", text(gallery, R.id.fragment_gallery_text));
                assertEquals("", text(gallery, R.id.fragment_gallery_copy));
            } else {
                int image = k < 4 ? k + 1 : k;
                waitForImage(page);
                assertEquals("Roter Teppich (" + image + "/12)", text(gallery, R.id.fragment_gallery_text));
                assertEquals("©Stand-in Foto", text(gallery, R.id.fragment_gallery_copy));
            }
        }
        assertFalse(requested(SPECIAL_3001, "page=2"));
    }

    @Test
    public void nearTheEndTheNextPageIsAppendedWithAnAd() throws Exception {
        GalleryActivity gallery = openGalleryRow(startPage(), 3001);
        final ViewPager pager = shownPager(gallery);

        swipeTo(pager, 9);
        waitFor("the next page", () -> pager.getAdapter().getCount() == 14);
        assertTrue(requested(SPECIAL_3001, "page=2", "limit=10"));
        // The ad goes into the middle of the 2 new images.
        assertEquals("[Anzeige]", texts(swipeTo(pager, 12)).toString());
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

        tap(image);
        assertEquals(0f, caption.getAlpha(), 0f);
        assertEquals(0f, counter.getAlpha(), 0f);
        assertTrue(caption.getTranslationY() > 0);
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
        gallery.findViewById(R.id.layout_error_try_again).performClick();
        final ViewPager pager = shownPager(gallery);
        assertEquals("1 von 13", text(gallery, R.id.fragment_gallery_text_pages));

        // A failed next page: try again shows the images again and repeats that page.
        backend.setDown(true);
        swipeTo(pager, 9);
        waitFor("the error view", () -> gallery.findViewById(R.id.layout_error_try_again).isShown());
        backend.setDown(false);
        gallery.findViewById(R.id.layout_error_try_again).performClick();
        waitFor("the next page", () -> pager.isShown() && pager.getAdapter().getCount() == 14);
        assertEquals(9, pager.getCurrentItem());
    }

    private static MainActivity startPage() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the start page and the ad config", () -> MainActivityTest.list(main) != null
                && MainActivityTest.list(main).getChildCount() > 0 && BaseApplication.mAdsHelper.isAdConfigLoaded());
        return main;
    }

    /**
     * Scrolls the start page to the item's row, taps it and starts the gallery it asks for.
     */
    private static GalleryActivity openGalleryRow(MainActivity main, int id) throws Exception {
        final RecyclerView list = MainActivityTest.list(main);
        int pos = 0;
        while (((NewsAdapterRecycler) list.getAdapter()).getItem(pos).getNewsID() != id) {
            pos++;
        }
        final int row = pos;
        list.scrollToPosition(row);
        waitFor("the row of " + id, () -> list.findViewHolderForAdapterPosition(row) != null);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static ViewPager shownPager(GalleryActivity gallery) throws Exception {
        final ViewPager pager = (ViewPager) gallery.findViewById(R.id.activity_gallery);
        waitFor("the gallery", () -> pager.getAdapter() != null && pager.isShown());
        return pager;
    }

    /**
     * Moves the pager to the page and returns that page's view.
     */
    private static View swipeTo(ViewPager pager, int position) throws Exception {
        pager.setCurrentItem(position, false);
        waitFor("page " + position, () -> true);
        for (int i = 0; i < pager.getChildCount(); i++) {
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
        waitFor("the image", () -> ((ViewGroup) page).getChildCount() == 1);
        assertNotNull(((ImageView) page.findViewById(R.id.fragment_gallery_item_img)).getDrawable());
    }

    /**
     * A single tap, confirmed once the double-tap time has passed, and the animation it starts.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String text(GalleryActivity gallery, int id) {
        return ((TextView) gallery.findViewById(id)).getText().toString();
    }

    private boolean requested(String prefix, String... params) {
        for (String request : backend.requests()) {
            boolean all = request.startsWith(prefix);
            for (String param : params) {
                all &= request.contains(param);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
