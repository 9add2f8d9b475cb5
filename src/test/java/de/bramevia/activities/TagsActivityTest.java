/*
 * Checks that the menu's tags entry opens TagsActivity, which lists the stored tags with their
 * counts. read() fills the tag store by opening articles, and PushRegistrationTest reuses it.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.persistance.DbManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TagsActivityTest extends AppTesting {

    @Test
    public void menuTagsEntryListsTheReadTagsByCount() throws Exception {
        // Article 1002 is read twice, so its two tags count 2, while the three tags of 1001 count
        // 1.
        read(7, 1002, 1001, 1002);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.openMenu(main).findViewById(R.id.fragment_menu_tags).performClick();

        // The intent that the menu click started is replayed to build TagsActivity, because
        // Robolectric only records started activities.
        TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) tags.findViewById(R.id.activity_tags_list);
        waitFor("the tags", () -> list.getChildCount() > 0);

        // Sorted by count; within equal counts the expected order is alphabetical.
        assertEquals(Arrays.asList("Hochzeit (2)", "Royals (2)", "Brad Pitt (1)", "Hollywood (1)", "Oscars (1)"), texts(list));
    }

    /**
     * Reads the articles one after the other on their detail screens, which count their tags, until
     * the given number of tags is stored.
     */
    public static void read(int tags, int... ids) throws Exception {
        // Waiting for the store to grow after each article keeps the reads one after another. Each
        // read adds one row per tag, repeats included.
        for (int id : ids) {
            final int before = DbManager.getInstance().getAllTags().size();
            Robolectric.buildActivity(DetailActivity.class, DetailActivity.getDetailPushStartIntent(RuntimeEnvironment.getApplication(), id)).setup();
            waitFor("the tags of article " + id, () -> DbManager.getInstance().getAllTags().size() > before);
        }
        // With the callers' arguments, 1002's two tags twice plus 1001's three tags make the 7
        // rows passed in.
        waitFor(tags + " tags", () -> DbManager.getInstance().getAllTags().size() == tags);
    }
}
