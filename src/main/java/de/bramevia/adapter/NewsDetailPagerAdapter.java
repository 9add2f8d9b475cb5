package de.bramevia.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.TypedValue;

import de.bramevia.R;
import de.bramevia.fragments.NewsDetailFragment;
import de.bramevia.webapi.models.news.NewsItem;

import java.util.List;

/**
 * Adapter for the fragments presenting the details of news.
 */
public class NewsDetailPagerAdapter extends FragmentStatePagerAdapter {

    private final List<NewsItem> mData;
    /**
     * Read with getFloat, so R.dimen.page_width_news_detail must be declared as a float-typed
     * resource.
     */
    private final float PAGE_WIDTH;

    /**
     * @param ctx  context used to read the page width
     * @param fm   pass a valid fragment manager
     * @param data the data to show
     */
    public NewsDetailPagerAdapter(Context ctx, FragmentManager fm, List<NewsItem> data) {
        super(fm);
        // The list is held by reference. Callers who change it must call notifyDataSetChanged.
        this.mData = data;
        TypedValue typedValue = new TypedValue();
        ctx.getResources().getValue(R.dimen.page_width_news_detail, typedValue, true);
        PAGE_WIDTH = typedValue.getFloat();

    }


    @Override
    public Fragment getItem(int position) {
        // A new fragment is made for each request. FragmentStatePagerAdapter may destroy and
        // recreate pages while paging.
        return NewsDetailFragment.getNewDetailWithObject(mData.get(position));
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public float getPageWidth(int position) {
        return PAGE_WIDTH;
    }


}
