package de.bramevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.bramevia.fragments.MainNewsFragment;
import de.bramevia.webapi.models.category.CategoryItem;

/**
 * Pages through one category, with one MainNewsFragment per page showing mNrPerPage items.
 */
public class MainNewsAdapter extends FragmentStatePagerAdapter {

    private final int mNrOfPages;
    private final int mNrPerPage;
    private final CategoryItem mCategory;

    public MainNewsAdapter(FragmentManager fm, int nrOfPages, int nrPerPage, CategoryItem category) {
        super(fm);
        mNrOfPages = nrOfPages;
        mNrPerPage = nrPerPage;
        mCategory = category;
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param i 0 based position; the fragment gets the 1 based page number
     */
    @Override
    public Fragment getItem(int i) {
        return MainNewsFragment.getFrag(i + 1, mNrPerPage, mCategory);
    }

    @Override
    public int getCount() {
        // The page count is fixed when the adapter is built. A different count needs a new
        // adapter.
        return mNrOfPages;
    }
}
