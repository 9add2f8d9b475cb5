/*
 * Hosts one detail fragment at a time in detail_container and keeps its own back stack of saved
 * fragment states instead of the fragment manager's. Each forward step (gallery, similar item by
 * id or by object) goes through show, which saves the current fragment's state, arguments and type
 * before replace swaps in the next one; Back pops the last entry and rebuilds a gallery or article
 * fragment from it. The stack survives recreation through the instance state. Gallery depth is
 * collected in mMaxImage via onChanged and reported by trackGallery whenever the shown fragment
 * changes or the activity is left.
 */
package de.bramevia.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.bramevia.R;
import de.bramevia.fragments.GalleryHostFragment;
import de.bramevia.fragments.NewsDetailFragment;
import de.bramevia.fragments.states.FragBackStackObj;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.interfaces.DetailCallback;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.webapi.models.news.NewsItem;

import java.util.ArrayList;

/**
 * Shows an article or video article. Similar items and internal links open in place; Back brings
 * the article before back with its state, from this activity's own back stack.
 */
public class DetailActivity extends FragmentActivity implements DetailCallback, GoogleTrackingHelper.CountInterface {
    private static final String EXTRA_ITEM = "item";
    private static final String EXTRA_ID = "id";
    private static final String KEY_BACK_STACK = "backStack";

    /**
     * Each entry is one earlier screen; the last entry is the one Back restores.
     */
    private ArrayList<FragBackStackObj> mBackStack = new ArrayList<>();
    /**
     * Type of the fragment now shown; show stores it with the saved state so Back knows whether to
     * rebuild a gallery.
     */
    private InternalUrlHandler.TYPE mCurrentType = InternalUrlHandler.TYPE.ARTICLE;
    /**
     * Deepest image reached in the gallery now shown; 0 means there is nothing to report.
     */
    private int mMaxImage;

    public static Intent getDetailStartIntent(Context ctx, NewsItem item) {
        return new Intent(ctx, DetailActivity.class).putExtra(EXTRA_ITEM, item);
    }

    /**
     * Loads the article by its id; started from services and links, so it may start a new task.
     */
    public static Intent getDetailPushStartIntent(Context ctx, int newsId) {
        return new Intent(ctx, DetailActivity.class).putExtra(EXTRA_ID, newsId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // On recreation the fragment manager restores the shown fragment itself, so only the back
        // stack is read back.
        if (savedInstanceState == null) {
            NewsItem item = getIntent().getParcelableExtra(EXTRA_ITEM);
            // An item passed as an object is shown directly; otherwise the detail loads by id,
            // which is 0 when the extra is absent.
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, item != null
                    ? NewsDetailFragment.getNewDetailWithObject(item)
                    : NewsDetailFragment.getNewDetailWithId(getIntent().getIntExtra(EXTRA_ID, 0))).commit();
        } else {
            mBackStack = savedInstanceState.getParcelableArrayList(KEY_BACK_STACK);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_BACK_STACK, mBackStack);
    }

    @Override
    public void onGalleryClick(Fragment fragment, NewsItem item, InternalUrlHandler.TYPE type) {
        // show reports and clears the previous count first, so the count for the new gallery has
        // to be set after this call.
        show(fragment, GalleryHostFragment.getFragment(0, item, type), type);
        // The first image shown never fires onPageSelected.
        mMaxImage = 1;
    }

    @Override
    public void onSimilarClickId(Fragment fragment, int id) {
        show(fragment, NewsDetailFragment.getNewDetailWithId(id), InternalUrlHandler.TYPE.ARTICLE);
    }

    @Override
    public void onSimilarClick(Fragment fragment, NewsItem item) {
        show(fragment, NewsDetailFragment.getNewDetailWithObject(item), InternalUrlHandler.TYPE.ARTICLE);
    }

    /**
     * Keeps the shown fragment's state on the back stack and shows the next one instead.
     */
    private void show(Fragment current, Fragment next, InternalUrlHandler.TYPE type) {
        mBackStack.add(new FragBackStackObj(getSupportFragmentManager().saveFragmentInstanceState(current), current.getArguments(), mCurrentType));
        replace(next, type);
    }

    private void replace(Fragment next, InternalUrlHandler.TYPE type) {
        // Runs before mCurrentType changes, so a count is reported under the type of the gallery
        // being left.
        trackGallery();
        mCurrentType = type;
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, next).commit();
    }

    @Override
    public void onBackPressed() {
        // With no saved screens Back leaves the activity, after reporting any gallery depth.
        if (mBackStack.isEmpty()) {
            trackGallery();
            super.onBackPressed();
            return;
        }
        FragBackStackObj last = mBackStack.remove(mBackStack.size() - 1);
        // Only the two gallery types come back as GalleryHostFragment; every other type is rebuilt
        // as an article.
        boolean gallery = last.getTYPE() == InternalUrlHandler.TYPE.ARTICLE_GALLERY || last.getTYPE() == InternalUrlHandler.TYPE.SPECIAL_GALLERY;
        Fragment fragment = gallery ? new GalleryHostFragment() : new NewsDetailFragment();
        fragment.setArguments(last.getArg());
        // The saved state has to be set before the fragment is added, which replace does next.
        fragment.setInitialSavedState(last.getFragState());
        replace(fragment, last.getTYPE());
    }

    @Override
    public void onChanged(int count) {
        // Keeps the maximum, so paging back does not lower it; pages 1, 4, 2 leave 4.
        mMaxImage = Math.max(mMaxImage, count);
    }

    /**
     * Reports the deepest image of a gallery that is left.
     */
    private void trackGallery() {
        // The zero check together with the reset reports each gallery once.
        if (mMaxImage > 0) {
            GalleryActivity.trackMaxScroll(this, mCurrentType, mMaxImage);
            mMaxImage = 0;
        }
    }
}
