package de.bramevia.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.bramevia.fragments.MainNewsFragment;

public class OfflineNewsAdapter extends FragmentStatePagerAdapter {

    private final int mNrOfPages;
    private final String[] mFiles;

    public OfflineNewsAdapter(FragmentManager fm, int nrOfPages, String[] files) {
        super(fm);
        mNrOfPages = nrOfPages;
        mFiles = files;
    }

    /**
     * Return the Fragment associated with a specified position.
     * Each page shows the offline file at its position.
     *
     * @param i 0 based position
     */
    @Override
    public Fragment getItem(int i) {
        // mFiles must hold an entry for every page, or this throws ArrayIndexOutOfBoundsException.
        // The page count does not depend on the array's length.
        return MainNewsFragment.getOfflineFrag(mFiles[i]);
    }

    @Override
    public int getCount() {
        return mNrOfPages;
    }
}
