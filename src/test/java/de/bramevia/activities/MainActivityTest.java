package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import de.bramevia.AppTesting;
import de.bramevia.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTesting {

    @Test
    public void startPageShowsThePagesOfNews() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_mainnews_host_pager);
        waitFor("the start page", () -> pager.getAdapter() != null && list(activity) != null && list(activity).getChildCount() > 0);

        assertEquals(3, pager.getAdapter().getCount());
        System.out.println(texts(activity.getWindow().getDecorView()));
    }

    static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.fragment_mainnews_hllist);
    }
}
