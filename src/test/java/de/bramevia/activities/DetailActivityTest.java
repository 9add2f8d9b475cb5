/*
 * Exercises the article screen: opening it from the start page's header or rows, by id from a push
 * intent, similar items, back navigation, links in the text and links from outside the app. Its
 * package-level helpers (open, context, row, waitForSimilarItems, link) also serve the ads and
 * gallery tests. row waits for an item's laid-out row in a list, and link finds an OwnUrlSpan by
 * URL among text views that show oscars.org. Assertions read the backend's recorded request lines
 * and the shadow's queue of started intents.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.adapter.NewsAdapterRecycler;
import de.bramevia.helper.OwnUrlSpan;
import de.bramevia.persistance.DbManager;
import de.bramevia.persistance.DbTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

public class DetailActivityTest extends AppTesting {

    @Test
    public void headerOpensTheWholeArticleStoresItsTagsAndSharesItsLink() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The header appears only once it is loaded, and its title confirms it shows article 1001.
        waitFor("the header", () -> main.findViewById(R.id.fragment_header_container) != null
                && texts(main.findViewById(R.id.fragment_header_container)).contains("Oscars 2016"));
        main.findViewById(R.id.fragment_header_container).performClick();
        final Activity detail = startNext(main);
        waitForSimilarItems(detail);

        // The header opens article 1001, which is fetched in full by id.
        assertTrue(backend.requests().contains("GET /rest/v1.0/newsarticles/1001"));
        List<String> texts = texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Oscars 2016", "Die Nacht der Sieger in Los Angeles",
                "Alle Gewinner und die schönsten Bilder", "Die Gewinner")));
        // Ids of the similar items, with id-0 entries left out by similarIds.
        assertEquals(Arrays.asList(1002, 2001, 3001), similarIds(detail));
        waitFor("the blurred copy", () -> ((ImageView) detail.findViewById(R.id.fragment_detail_main_img_blur)).getDrawable() != null);
        // Tags of the article are written to the database and read back for the last day.
        waitFor("the stored tags", () -> tags().equals(Arrays.asList("Brad Pitt", "Oscars", "Hollywood")));

        // Sharing wraps a send intent in a chooser; the send text carries a link ending in /1001.
        detail.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/1001"));
    }

    /**
     * The tall screen lets row 1004 be laid out, which row needs since it searches laid-out
     * children only.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void rowOpensItsArticleWithTheAppScreenshot() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main, 1004).performClick();
        final Activity detail = startNext(main);
        waitFor("the app screenshot", () -> detail.findViewById(R.id.layout_news_item_img) != null);

        assertTrue(texts(detail.getWindow().getDecorView()).contains("Mode-App"));
        View screenshot = detail.findViewById(R.id.layout_news_item_img);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_news_item_title).getVisibility());
        // Tapping the screenshot starts an ACTION_VIEW intent.
        screenshot.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
    }

    @Test
    public void appScreenshotWithASpecialGalleryLinkOpensThatGallery() throws Exception {
        // Article 1008's screenshot links to a special gallery, whose pager then shows inside the
        // article screen.
        final Activity detail = open(DetailActivity.getDetailPushStartIntent(context(), 1008));
        waitFor("the app screenshot", () -> detail.findViewById(R.id.layout_news_item_img) != null);
        detail.findViewById(R.id.layout_news_item_img).performClick();
        GalleryActivityTest.shownPager(detail);
        GalleryActivityTest.assertShows(detail, "Streetstyle (1/15)");
    }

    @Test
    public void idAloneLoadsTheArticleAndTheErrorViewShowsWhileTheBackendIsDown() throws Exception {
        final Activity detail = open(DetailActivity.getDetailPushStartIntent(context(), 1002));
        waitForSimilarItems(detail);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("Traumhochzeit"));

        // With the backend down a second screen for 1003 ends on its try-again view.
        backend.setDown(true);
        ActivityController<DetailActivity> failing = Robolectric.buildActivity(DetailActivity.class,
                DetailActivity.getDetailPushStartIntent(context(), 1003)).setup();
        waitFor("the error view", () -> isShown(failing.get().findViewById(R.id.layout_error_try_again)));

        // Recreated before the article came, the screen loads it again.
        backend.setDown(false);
        // Recreating the screen while the backend is back fetches the article anew.
        failing.recreate();
        waitFor("the article", () -> texts(failing.get().getWindow().getDecorView()).contains("Schlager-Quiz"));
    }

    @Test
    public void similarItemOpensThatArticleAndBackReturnsToTheFirst() throws Exception {
        final Activity detail = open(DetailActivity.getDetailPushStartIntent(context(), 1001));
        waitForSimilarItems(detail);
        similarRow(detail, 1002).performClick();
        waitFor("the similar article", () -> texts(detail.getWindow().getDecorView()).contains("Traumhochzeit"));
        // Later requests are checked from this index on, so only requests after the similar
        // article count.
        int requests = backend.requests().size();

        // Back returns to article 1001 without fetching it again.
        detail.onBackPressed();
        waitFor("the first article", () -> texts(detail.getWindow().getDecorView()).contains("Oscars 2016"));
        assertFalse(backend.requests().subList(requests, backend.requests().size()).contains("GET /rest/v1.0/newsarticles/1001"));
        detail.onBackPressed();
        // A second back has no earlier article to show and finishes the screen.
        assertTrue(detail.isFinishing());
    }

    @Test
    public void articleLinksOpenTheArticleInPlaceAndWebLinksTheBrowser() throws Exception {
        final Activity detail = open(DetailActivity.getDetailPushStartIntent(context(), 1001));
        waitForSimilarItems(detail);

        // The span is clicked directly with a null view; a web address starts the browser with
        // that URI.
        link(detail, "http://www.oscars.org").onClick(null);
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("http://www.oscars.org"), browser.getData());

        // An internal news link loads its article in the same screen.
        link(detail, "internal://news/1002").onClick(null);
        waitFor("the linked article", () -> texts(detail.getWindow().getDecorView()).contains("Traumhochzeit"));
    }

    @Test
    public void outsideLinksOpenTheScreenTheyNameAndUnknownOnesNothing() throws Exception {
        // A news link opens a screen whose id extra holds 1002.
        assertEquals(1002, viewLink("pp://news/1002").getIntExtra("id", 0));
        assertEquals(GalleryActivity.class.getName(), viewLink("pp://specialgalleries/3001").getComponent().getClassName());
        // A category link opens the main screen with the category title in catTitle.
        Intent category = viewLink("pp://category/2303/Royals");
        assertEquals(MainActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("Royals", category.getStringExtra("catTitle"));

        // An unknown host finishes the interstitial at once without starting any screen.
        Activity unknown = Robolectric.buildActivity(InterstitialActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("pp://somewhere/1"))).setup().get();
        assertTrue(unknown.isFinishing());
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    /**
     * The screen that a link from outside opens after the interstitial's failed ad; on this cold
     * start MainActivity lies beneath it.
     */
    private Intent viewLink(String uri) throws Exception {
        final Activity interstitial = Robolectric.buildActivity(InterstitialActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        waitFor("the interstitial to finish", () -> interstitial.isFinishing());
        // Takes the first queued intent; when it is not the main screen, the next queued one must
        // be.
        Intent started = shadowOf(interstitial).getNextStartedActivity();
        assertNotNull(uri, started);
        if (!started.getComponent().getClassName().equals(MainActivity.class.getName())) {
            assertEquals(MainActivity.class.getName(), shadowOf(interstitial).getNextStartedActivity().getComponent().getClassName());
        }
        return started;
    }

    static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    static Activity open(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * A missing view counts as not shown.
     */
    static boolean isShown(View view) {
        return view != null && view.isShown();
    }

    static void waitForSimilarItems(final Activity detail) throws Exception {
        // The similar list must exist and hold at least one laid-out child.
        waitFor("the similar items", () -> detail.findViewById(R.id.fragment_detail_list) != null
                && ((RecyclerView) detail.findViewById(R.id.fragment_detail_list)).getChildCount() > 0);
    }

    private static NewsAdapterRecycler similarAdapter(Activity detail) {
        return (NewsAdapterRecycler) ((RecyclerView) detail.findViewById(R.id.fragment_detail_list)).getAdapter();
    }

    static List<Integer> similarIds(Activity detail) {
        List<Integer> ids = new ArrayList<>();
        NewsAdapterRecycler adapter = similarAdapter(detail);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Entries with id 0 are left out of the list.
            if (adapter.getItem(i).getNewsID() != 0) {
                ids.add(adapter.getItem(i).getNewsID());
            }
        }
        return ids;
    }

    private static View similarRow(Activity detail, int id) {
        return row((RecyclerView) detail.findViewById(R.id.fragment_detail_list), id);
    }

    /**
     * Waits for the item's row on the shown news page.
     */
    static View row(final MainActivity main, final int id) throws Exception {
        // The one-element array lets the lambda hand the found row back out of waitFor.
        final View[] row = new View[1];
        waitFor("the row of " + id, () -> (row[0] = row((RecyclerView) main.findViewById(R.id.fragment_mainnews_hllist), id)) != null);
        return row[0];
    }

    private static View row(RecyclerView list, int id) {
        // A missing list or adapter gives null; only laid-out children are searched.
        NewsAdapterRecycler adapter = list == null ? null : (NewsAdapterRecycler) list.getAdapter();
        for (int i = 0; adapter != null && i < list.getChildCount(); i++) {
            int position = list.getChildAdapterPosition(list.getChildAt(i));
            // A child whose adapter position is negative, such as RecyclerView's NO_POSITION for a
            // row being removed, is skipped.
            if (position >= 0 && adapter.getItem(position).getNewsID() == id) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static OwnUrlSpan link(Activity detail, String url) {
        List<View> views = new ArrayList<>();
        // Only text views containing oscars.org are searched, so a sought link must sit in such a
        // view; views is an ArrayList, so the raw cast holds.
        detail.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List) views, "oscars.org", View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            CharSequence text = ((TextView) view).getText();
            if (text instanceof Spanned) {
                for (OwnUrlSpan span : ((Spanned) text).getSpans(0, text.length(), OwnUrlSpan.class)) {
                    if (span.getURL().equals(url)) {
                        return span;
                    }
                }
            }
        }
        // A missing link fails the test with the URL that was sought.
        throw new AssertionError("no link to " + url);
    }

    static List<String> tags() {
        List<String> tags = new ArrayList<>();
        // Tags stored within the last day, in the order the database returns them.
        for (DbTag tag : DbManager.getInstance().getTagsForLastNumberOfDays(1)) {
            tags.add(tag.getTag());
        }
        return tags;
    }
}
