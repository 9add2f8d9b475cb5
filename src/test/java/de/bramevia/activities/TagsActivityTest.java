package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.persistance.DbManager;
import de.bramevia.tags.TagUtil;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TagsActivityTest extends AppTesting {

    @Test
    public void menuTagsEntryListsTheReadTagsByCount() throws Exception {
        read(1002, 1001, 1002);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.main_drawer)).openDrawer(GravityCompat.START, false);
        final View tagsEntry = main.findViewById(R.id.fragment_menu_tags);
        waitFor("the menu", tagsEntry::isShown);
        tagsEntry.performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        final TagsActivity tags = Robolectric.buildActivity(TagsActivity.class, started).setup().get();
        final ListView list = (ListView) tags.findViewById(R.id.activity_tags_list);
        waitFor("the tags", () -> list.getChildCount() > 0);

        assertEquals(Arrays.asList("Hochzeit (2)", "Royals (2)", "Brad Pitt (1)", "Hollywood (1)", "Oscars (1)"), texts(list));
    }

    /**
     * Counts the tags of the articles as their detail screen does.
     */
    public static void read(int... ids) throws Exception {
        int count = 0;
        for (int id : ids) {
            NewsItem item = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class).getNewsDetailSync(id).getResult().getNewsItem();
            TagUtil.countNewsTags(item);
            count += item.getTags().size();
        }
        final int written = count;
        waitFor("the counted tags", () -> DbManager.getInstance().getAllTags().size() == written);
    }
}
