/*
 * Holds the views of a news detail fragment together with the optional similar-items list and its
 * adapter. The constructor binds the annotated views from the fragment's root view and then wires
 * up the scroll view, so the fragment's view must already exist. Scrolling near the end of the
 * content triggers ad loading in the similar adapter. The lifecycle methods forward to that
 * adapter when one is set.
 */
package de.bramevia.domain.newscontent.wrapper;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.bramevia.R;
import de.bramevia.adapter.NewsAdapterRecycler;
import de.bramevia.fragments.ViewSwitcherFragment;
import de.bramevia.helper.DownSwipeDetector;
import de.bramevia.views.ObservableScrollView;
import de.bramevia.views.OwnRecyclerView;

public class NewsFragmentLayoutWrapper
{
    @Bind(R.id.fragment_detail_scroll)
    ObservableScrollView mScrollView;

    @Bind(R.id.fragment_detail_content)
    ViewGroup mContentContainer;

    @Bind(R.id.fragment_detail_main_img_blur)
    ImageView mMainImgViewBlurr;

    private ViewSwitcherFragment mFragment;

    // Similar items
    private NewsAdapterRecycler mSimilarAdapter;
    private OwnRecyclerView mSimmilarList;

    public NewsFragmentLayoutWrapper(ViewSwitcherFragment fragment)
    {
        mFragment = fragment;
        ButterKnife.bind(this, mFragment.getView());

        initScrollView();
    }

    public ViewSwitcherFragment getFragment()
    {
        return mFragment;
    }

    public ViewGroup getContentContainer()
    {
        return mContentContainer;
    }

    public ObservableScrollView getScrollView()
    {
        return mScrollView;
    }

    // starts loading the ads of the similar items once their list scrolls into view
    private final ObservableScrollView.ScrollViewListener mScrollViewListener = new ObservableScrollView.ScrollViewListener()
    {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int x, final int y, int oldx, int oldy)
        {
            // Fires once the content still below the viewport is shorter than the similar list.
            // For example, with content 3000, viewport 1000 and list 500 it fires for y above
            // 1500, and again on every later scroll event. Nothing happens until both the list and
            // the adapter are set.
            if (mContentContainer != null && mSimmilarList != null && mSimilarAdapter != null && mSimmilarList.getHeight() > mContentContainer.getHeight() - scrollView.getHeight() - y)
            {
                mSimilarAdapter.startLoadingAds(getFragment().getActivity());
            }
        }
    };

    // init the ObservableScrollView and the blurred background image
    public void initScrollView()
    {
        mScrollView.setScrollViewListener(mScrollViewListener);
        mScrollView.setOnTouchListener(new DownSwipeDetector(mScrollView, mFragment));
        // Darkens the blurred background image with a fixed color filter.
        mMainImgViewBlurr.setColorFilter(Color.parseColor("#99000000"), PorterDuff.Mode.DARKEN);
    }

    public void setSimilarAdapter(NewsAdapterRecycler adapter)
    {
        mSimilarAdapter = adapter;
    }

    public void setSimmilarList(OwnRecyclerView list)
    {
        mSimmilarList = list;
    }

    /**
     * Forwarding is skipped while no adapter has been set; the same holds for onPause and
     * onDestroy.
     */
    public void onResume()
    {
        if (mSimilarAdapter != null)
        {
            mSimilarAdapter.onResume();
        }
    }

    public void onPause()
    {
        if (mSimilarAdapter != null)
        {
            mSimilarAdapter.onPause();
        }
    }

    public void onDestroy()
    {
        if (mSimilarAdapter != null)
        {
            mSimilarAdapter.onDestroy();
        }
    }

}
