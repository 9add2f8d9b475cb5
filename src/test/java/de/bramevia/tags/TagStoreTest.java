/*
 * Tests the three parts of the tag store: TagUtil.countNewsTags, which writes through an
 * AsyncTask; DbManager's query for a window of days; and TagsWrapper's ranking. setUp gives each
 * test a new DbManager and sends AsyncTasks to a paused executor, so count() must run that
 * executor before anything is read. Joda-Time's clock is fixed to give reads a date and is reset
 * in tearDown.
 */
package de.bramevia.tags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import de.bramevia.AppTesting;
import de.bramevia.persistance.DbManager;
import de.bramevia.persistance.DbTag;
import de.bramevia.webapi.models.news.NewsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The local tag store: tags counted from read articles, read back per day window and ranked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TagStoreTest {

    /**
     * Holds AsyncTask work until runAll(), so each write happens on the test thread at a known
     * point.
     */
    private final PausedExecutorService mBackground = new PausedExecutorService();

    @Before
    public void setUp() throws Exception {
        // DbManager is a process-wide singleton; each test gets a fresh one on its own database.
        AppTesting.resetDbManager();
        DbManager.init(RuntimeEnvironment.getApplication());
        ShadowPausedAsyncTask.overrideExecutor(mBackground);
    }

    @After
    public void tearDown() throws Exception {
        // Both overrides are undone here, so a test that fails while the clock is fixed does not
        // leak that time into the next test.
        DateTimeUtils.setCurrentMillisSystem();
        mBackground.shutdownNow();
        AppTesting.resetDbManager();
    }

    @Test
    public void countedTagsComeBackOnlyWithinTheDayWindow() {
        long now = DateTimeUtils.currentTimeMillis();
        // The border is UTC midnight two days back. For example, at 15:00 on day D it is 00:00 on
        // day D-2. A tag read 1 ms earlier falls outside the 2-day window but inside the 3-day
        // one.
        long border = new DateTime(now, DateTimeZone.UTC).withTimeAtStartOfDay().minusDays(2).getMillis();
        countAt(border - 1, "Outside");
        countAt(border, "Border");
        countAt(now, "Today");
        // Reset before querying, so the query measures its window from the real current time.
        DateTimeUtils.setCurrentMillisSystem();

        assertEquals(Arrays.asList("Border", "Today"), tagTexts(DbManager.getInstance().getTagsForLastNumberOfDays(2)));
        assertEquals(Arrays.asList("Outside", "Border", "Today"), tagTexts(DbManager.getInstance().getTagsForLastNumberOfDays(3)));
    }

    @Test
    public void mostWatchedRanksEqualTagsByCountAndKeepsAtMostN() {
        // Royals is counted 3 times, Oscars 2 times, and C and B once each.
        TagsWrapper wrapper = new TagsWrapper(dbTags("C", "Royals", "Oscars", "Royals", "B", "Oscars", "Royals"));

        List<LocalTag> top = wrapper.mostWatched(3);

        // For equal counts, the expected order puts B ahead of C.
        assertEquals(Arrays.asList("Royals", "Oscars", "B"), localTagTexts(top));
        assertEquals(3, top.get(0).getCount());
        assertEquals(2, top.get(1).getCount());
        assertEquals(1, top.get(2).getCount());
        // There is one entry per distinct tag, so a limit of 10 still gives 4, and a limit of 0
        // gives none.
        assertEquals(4, wrapper.mostWatched(10).size());
        assertTrue(wrapper.mostWatched(0).isEmpty());
    }

    @Test
    public void mostWatchedTagsAreStrippedOfUnsupportedCharacters() {
        // Red Carpet! is counted three times, Größe twice and the last tag once, which fixes their
        // rank.
        count("Red Carpet!", "Größe", "a_b@c-d.e:f#g");
        count("Red Carpet!", "Größe");
        count("Red Carpet!");

        List<String> tags = TagUtil.readMostwatchedTags(TagUtil.NUMBER_OF_TOP_TAGS, TagUtil.NUMBER_OF_DAYS_FOR_TAGS);

        // Spaces, the exclamation mark, ö and ß are dropped, so Größe becomes Gre. Letters, digits
        // and _ @ - . : # are kept, as the last tag shows.
        assertEquals(Arrays.asList("RedCarpet", "Gre", "a_b@c-d.e:f#g"), tags);
    }

    /** Counts the tags of one article as if it were read at the given UTC time. */
    private void countAt(long millis, String... tags) {
        // Only read through Joda's DateTimeUtils, which tearDown resets.
        DateTimeUtils.setCurrentMillisFixed(millis);
        count(tags);
    }

    private void count(String... tags) {
        // Builds the smallest NewsItem JSON that countNewsTags needs: id, title and a tags array
        // of title objects. For example, "A", "B" gives [{"title": "A"},{"title": "B"}].
        StringBuilder json = new StringBuilder("{\"id\": 7, \"title\": \"Artikel\", \"tags\": [");
        for (int i = 0; i < tags.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"title\": \"").append(tags[i]).append("\"}");
        }
        TagUtil.countNewsTags(new Gson().fromJson(json.append("]}").toString(), NewsItem.class));
        // Runs the write task that countNewsTags started.
        mBackground.runAll();
    }

    /**
     * Unsaved DbTags, one per string with duplicates kept, so that TagsWrapper does the counting
     * itself.
     */
    private static List<DbTag> dbTags(String... tags) {
        List<DbTag> result = new ArrayList<>();
        for (String tag : tags) {
            DbTag dbTag = new DbTag();
            dbTag.setTag(tag);
            result.add(dbTag);
        }
        return result;
    }

    private static List<String> tagTexts(List<DbTag> tags) {
        List<String> result = new ArrayList<>();
        for (DbTag tag : tags) {
            result.add(tag.getTag());
        }
        return result;
    }

    private static List<String> localTagTexts(List<LocalTag> tags) {
        List<String> result = new ArrayList<>();
        for (LocalTag tag : tags) {
            result.add(tag.getTag());
        }
        return result;
    }
}
