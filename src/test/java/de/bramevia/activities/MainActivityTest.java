/*
 * Robolectric tests of the main activity: the start page, the error view while the backend is
 * down, the side menu, a category page and the video listing, plus static helpers that the other
 * activity tests reuse. start() builds the activity from an intent and waits until firstPage()
 * finds the pager's page at the left edge with its header and rows shown. rows() then turns each
 * list row into its layout name and title, which the tests compare with the backend's data.
 * openMenu(), withText() and waitForPage() drive the drawer and wait for a page by its header
 * title, and requests() counts the backend's recorded REST calls by path and query parameters.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.bramevia.AppTesting;
import de.bramevia.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screen is tall enough to lay out every row of a page.
 */
@Config(qualifiers = "h2000dp")
public class MainActivityTest extends AppTesting {

    @Test
    public void startPageShowsItsPagesHeaderAndRowsMovesOnAndRefreshes() throws Exception {
        // start() has already waited for the first page, so the pager can be read at once.
        MainActivity activity = start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        ViewPager pager = pager(activity);

        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Die Nacht der Sieger in Los Angeles", text(firstPage(activity), R.id.fragment_header_title));
        // The rows are listed top to bottom; the final "arrow" row is the one that moves the pager
        // on.
        assertEquals(Arrays.asList("normal Prinz und Prinzessin sagen Ja", "video Der Trailer zum Blockbuster",
                "normal Wie gut kennen Sie die Hits?", "normal Roter Teppich: die Looks",
                "portrait Die Trends der Saison zum Mitnehmen", "normal Die Aftershow-Party",
                "portrait Die Queen von damals", "video Live vom Schlagerfestival",
                "normal Star kehrt auf die Leinwand zurück", "arrow"), rows(firstPage(activity)));

        ViewGroup list = (ViewGroup) firstPage(activity).findViewById(R.id.fragment_mainnews_hllist);
        // The list's last child is the arrow row; clicking it moves the pager from item 0 to item
        // 1.
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The adapter shown before the refresh is kept, so the wait below recognises the reload by
        // a new adapter instance.
        PagerAdapter shown = pager.getAdapter();
        long firstPages = requests("/news", "page=1");
        activity.findViewById(R.id.fragment_host_refresh_all).performClick();
        waitFor("the reloaded start page", () -> pager.getAdapter() != shown && firstPage(activity) != null);
        // A refresh adds exactly two page-1 /news requests, and the pager returns to its first
        // page.
        assertEquals(firstPages + 2, requests("/news", "page=1"));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void startPageShowsTheErrorWhileTheBackendIsDownAndLoadsOnTryAgain() throws Exception {
        // With the backend down from the start, the activity shows its error view; setup() does
        // not wait for it, so the test waits for the try-again button.
        backend.setDown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = activity.findViewById(R.id.main_content);
        waitFor("the error view", () -> content.findViewById(R.id.layout_error_try_again).isShown());

        // The backend must be up again before try-again is clicked, or the reload would end in the
        // error view once more.
        backend.setDown(false);
        content.findViewById(R.id.layout_error_try_again).performClick();
        waitFor("the start page", () -> firstPage(activity) != null);
        assertEquals(3, pager(activity).getAdapter().getCount());
    }

    @Test
    public void sideMenuShowsTheEntriesAndOpensAndMarksTheClickedOne() throws Exception {
        MainActivity activity = start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        View menu = openMenu(activity);
        // The menu's first text is skipped; subList(1, 8) takes indices 1 to 7, the seven category
        // entries.
        assertEquals(Arrays.asList("Hollywood", "Royals", "Musik", "Fashion", "Videos", "Retro", "Schlager"),
                texts(menu).subList(1, 8));

        // Entries are found by their label; the label's parent is the row that takes the click.
        View entry = (View) withText(menu, "Retro").getParent();
        entry.performClick();
        waitForPage(activity, "Der Trailer zum Blockbuster");
        // After opening, the clicked row stays marked as selected.
        assertTrue(entry.isSelected());
        // requests() only checks that the query contains category=101608, so other parameters of
        // those two calls may vary.
        assertEquals(2, requests("/news", "category=101608"));
    }

    @Test
    public void categoryPageShowsOnlyTheItemsOfItsCategory() throws Exception {
        // A category start intent gives a pager with a single page, headed and filled by that
        // category's items only.
        MainActivity activity = start(MainActivity.getCatStartIntent(RuntimeEnvironment.getApplication(), 2303, "Royals"));

        assertEquals(1, pager(activity).getAdapter().getCount());
        assertEquals("Prinz und Prinzessin sagen Ja", text(firstPage(activity), R.id.fragment_header_title));
        assertEquals(Arrays.asList("portrait Die Queen von damals", "normal Das Jahr der Royals",
                "normal Royaler Nachwuchs erwartet", "video Die Krönung im Video",
                "normal Ein Blick hinter die Mauern", "arrow"), rows(firstPage(activity)));
        assertEquals(2, requests("/news", "category=2303"));
    }

    @Test
    public void videoListingShowsTheVideoArticlesAsVideoRows() throws Exception {
        MainActivity activity = start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        ((View) withText(openMenu(activity), "Videos").getParent()).performClick();
        waitForPage(activity, "Der Trailer zum Blockbuster");
        assertEquals(2, requests("/videoarticles"));
        assertEquals(Arrays.asList("video Live vom Schlagerfestival", "video Interview am Set",
                "video Die Krönung im Video", "video Kultszenen im Rückblick", "video Hinter den Kulissen",
                "arrow"), rows(firstPage(activity)));
        // The video listing also shows a "Video" label among the page's texts.
        assertTrue(texts(firstPage(activity)).contains("Video"));
    }

    static MainActivity start(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Package-private and static, so other tests can start the activity and wait for its first
        // page the same way.
        waitFor("the first page", () -> firstPage(activity) != null);
        return activity;
    }

    /**
     * Opens the drawer as far as the side menu shows its entries.
     */
    static View openMenu(MainActivity activity) throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
        View menu = activity.findViewById(R.id.main_menu);
        // The menu entries arrive asynchronously; "Videos" being among the texts marks the list as
        // filled.
        waitFor("the menu entries", () -> texts(menu).contains("Videos"));
        return menu;
    }

    static void waitForPage(MainActivity activity, String headerTitle) throws Exception {
        // firstPage() is checked first, since text() would fail on a missing page.
        waitFor("the page headed " + headerTitle, () -> firstPage(activity) != null
                && text(firstPage(activity), R.id.fragment_header_title).equals(headerTitle));
    }

    static ViewPager pager(MainActivity activity) {
        // Null when no pager is in the layout, e.g. while the error view is shown; firstPage()
        // allows for that.
        return (ViewPager) activity.findViewById(R.id.fragment_mainnews_host_pager);
    }

    /**
     * The pager's first page once its header and rows are shown, else null.
     */
    static View firstPage(MainActivity activity) {
        ViewPager pager = pager(activity);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            ViewGroup list = (ViewGroup) page.findViewById(R.id.fragment_mainnews_hllist);
            // A left edge of 0 picks the first page rather than neighbours laid out beside it; the
            // list must be shown with at least one row and the header view present.
            if (page.getLeft() == 0 && list.isShown() && list.getChildCount() > 0
                    && page.findViewById(R.id.fragment_header_title) != null) {
                return page;
            }
        }
        return null;
    }

    /**
     * Each row of the page's list as its layout and title; the ad slot, placed at random, is left
     * out.
     */
    static List<String> rows(View page) {
        ViewGroup list = (ViewGroup) page.findViewById(R.id.fragment_mainnews_hllist);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The checks run in this order, so a row is named by its first match: arrow before
            // video, video before portrait, portrait before normal. A row matching none, such as
            // the ad slot, adds nothing.
            if (row.findViewById(R.id.list_item_news_arrow_fwd) != null) {
                rows.add("arrow");
            } else if (row.findViewById(R.id.list_item_video_teaser_play) != null) {
                rows.add("video " + text(row, R.id.list_item_news_subtitle));
            } else if (row.findViewById(R.id.list_item_news_teaser_portrait) != null) {
                rows.add("portrait " + text(row, R.id.list_item_news_subtitle));
            } else if (row.findViewById(R.id.list_item_news_teaser) != null) {
                rows.add("normal " + text(row, R.id.list_item_news_subtitle));
            }
        }
        return rows;
    }

    static String text(View view, int id) {
        // Fails with an exception if the view has no such child, rather than returning null.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given one, or
     * null; e.g. withText(menu, "Retro") walks the menu's children until it meets that label.
     */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The API requests to the path that carry all the parameters.
     */
    long requests(String path, String... params) {
        // Example: "GET /rest/v1.0/news?page=1&category=2303" counts for requests("/news",
        // "category=2303"), since the prefix "GET /rest/v1.0/news?" matches and the split query
        // [page=1, category=2303] contains the parameter. The "?" in the prefix keeps
        // "/newsarticles" out, and with no parameters every request to the path counts.
        return backend.requests().stream()
                .filter(r -> r.startsWith("GET /rest/v1.0" + path + "?")
                        && Arrays.asList(r.substring(r.indexOf('?') + 1).split("&")).containsAll(Arrays.asList(params)))
                .count();
    }
}
