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
     * Every page shows the first offline file.
     *
     * @param i 0 based position
     */
    @Override
    public Fragment getItem(int i) {
        // mFiles must hold at least one entry, or this throws ArrayIndexOutOfBoundsException. The
        // page count does not depend on the array's length.
        return MainNewsFragment.getOfflineFrag(mFiles[0]);
    }

    @Override
    public int getCount() {
        return mNrOfPages;
    }
}
