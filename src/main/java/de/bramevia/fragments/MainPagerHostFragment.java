/*
 * Shows paged news in a ViewPager for one category, for the start page (no category), or for all
 * videos (category id -1). onCreate restores a cached response and the last stop time.
 * onViewCreated binds the views and calls getData, which either reuses the cached response or
 * requests page 1 to learn the total page count. The NewsResponse callback caches the result and
 * builds the pager adapter. onStop stamps the time, and onResume reloads everything once more than
 * 30 minutes have passed; page selections raise a counter that trackMaxScroll reports.
 */
package de.bramevia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.bramevia.R;
import de.bramevia.activities.BaseApplication;
import de.bramevia.adapter.MainNewsAdapter;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.news.NewsMainResponse;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainPagerHostFragment extends ViewSwitcherFragment {

    /**
     * time after onStop after which onResume refreshes the content
     */
    private static final long TIME_TO_REFRESH = 60L * 30L * 1000L;
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_LIST_TIME = "lastTimeLeft";
    private static final String KEY_DATA = "data";
    /**
     * Static and shared by all instances; it holds 10 only until the first onCreate overwrites it
     * from resources.
     */
    public static int ITEMS_PER_PAGE = 10;


    private NewsMainResponse mResponse;

    @Nullable
    @Bind(R.id.fragment_mainnews_host_pager)
    ViewPager mViewPager;

    PPRequester mRequester;

    private CategoryItem mCategory;
    /**
     * Zero means no stop is recorded, so onResume skips the refresh check.
     */
    private long mLastStop = 0;
    /**
     * Highest 1-based page reached; it starts at 1 because the first page is shown without a
     * selection event.
     */
    private int mMaxNr = 1;


    /**
     * A null category leaves the arguments empty, so mCategory stays null and the fragment acts as
     * the start page.
     */
    public static MainPagerHostFragment getNewsFragment(CategoryItem cat) {
        MainPagerHostFragment f = new MainPagerHostFragment();
        Bundle arg = new Bundle();
        if(cat != null) {
            arg.putParcelable(KEY_CATEGORY, cat);
        }
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ITEMS_PER_PAGE = getResources().getInteger(R.integer.items_per_page);

        if (getArguments() != null && getArguments().containsKey(KEY_CATEGORY)) {
            mCategory = getArguments().getParcelable(KEY_CATEGORY);
        }

        if(savedInstanceState != null) {
            mResponse = savedInstanceState.getParcelable(KEY_DATA);
            mLastStop = savedInstanceState.getLong(KEY_LIST_TIME);
        }

        // A category id of -1 selects the custom adapter; no category or any other id uses the
        // basic one.
        if(mCategory == null || mCategory.getCatId() != -1) {
            mRequester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
        } else {
            mRequester = RequestHelper.getCustomRestAdapter().build().create(PPRequester.class);
        }
    }

    @Override
    protected int getMainViewId() {
        return R.layout.fragment_main_news_host;
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.layout_loading_error;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Converts 2dp to pixels for the gap between pages, e.g. 4px at a display density of 2.0.
        mViewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        getData();
    }

    /**
     * A cached response skips the network; otherwise a page-1 request runs, and its callback shows
     * content or the error view.
     */
    private void getData() {
        if(mResponse == null) {
            getNrOfPages();
        } else {
            setResultData(mResponse);
        }
    }

    @OnClick(R.id.layout_error_try_again)
    void onErrorClick(View v) {
        setLoadingVisible();
        getData();
    }

    @OnClick({ R.id.fragment_host_refresh_all})
    void onCommonClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_host_refresh_all:
                refreshComplete();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the save time, not the stop time, so after a restore the 30-minute check in
        // onResume counts from the save.
        outState.putLong(KEY_LIST_TIME, System.currentTimeMillis());
        if(mResponse != null) {
            outState.putParcelable(KEY_DATA, mResponse);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleTrackingHelper.screen(getActivity(), mCategory == null ? GoogleTrackingHelper.SN.Startseite : GoogleTrackingHelper.SN.Rubrikseite);

        if(!BaseApplication.mAdsHelper.isAdConfigLoaded()) {
            BaseApplication.mAdsHelper.load(getContext());
        }

        if(mCategory != null && mCategory.getCatId() != -1) {
            BaseApplication.mAdsHelper.updateCategoryPrediction(getContext(), mCategory.getTitle());
        }

        // Example: resuming 31 minutes after a stop gives 1,860,000 ms, which is over 1,800,000,
        // so the content reloads.
        if(mLastStop != 0 && System.currentTimeMillis() - mLastStop > TIME_TO_REFRESH) {
            refreshComplete();
        }
    }

    /**
     * Clearing mResponse forces getData to fetch, and clearing mLastStop stops onResume from
     * repeating the reload.
     */
    private void refreshComplete() {
        mLastStop = 0;
        mResponse = null;
        setLoadingVisible();
        getData();
    }

    /**
     * Only page 1 is requested, with the page size as its limit; its pagination metadata supplies
     * the total page count for the adapter.
     */
    private void getNrOfPages() {
        Map<String, String> req = new HashMap<>();
        req.put("limit", String.valueOf(ITEMS_PER_PAGE));
        req.put("page", String.valueOf(1));
        if(mCategory != null && mCategory.getCatId() != -1) {
            req.put("category", String.valueOf(mCategory.getCatId()));
        }

        // Category id -1 requests all videos without a category parameter; every other case
        // requests news.
        if(mCategory == null) {
            RequestHelper.getRequester(mCategory).getNews(req, new NewsResponse());
        } else if(mCategory.getCatId() != -1) {
            RequestHelper.getRequester(mCategory).getNews(req, new NewsResponse());
        } else {
            RequestHelper.getRequester(mCategory).getAllVideos(req, new NewsResponse());
        }
    }

    private class NewsResponse implements Callback<NewsMainResponse> {

        @Override
        public void success(NewsMainResponse news, Response response) {
            // Drops the result if the fragment is no longer alive when the response arrives.
            if(RequestHelper.alive(MainPagerHostFragment.this)) {
                // An empty body or missing result shows the error view and leaves the cache
                // untouched.
                if(news == null || news.getResult() == null) {
                    setErrorVisible();
                } else {
                    mResponse = news;
                    setResultData(news);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(RequestHelper.alive(MainPagerHostFragment.this)) {
                setErrorVisible();
            }
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position is 0-based, so selecting position 4 gives 5; the value never decreases.
            mMaxNr = Math.max(mMaxNr, position+1);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sends the deepest page reached as both the label text and the numeric value, under the
     * start-page or category screen.
     */
    public void trackMaxScroll() {
        GoogleTrackingHelper.event(getActivity(), mCategory == null ? GoogleTrackingHelper.SN.Startseite : GoogleTrackingHelper.SN.Rubrikseite, "Scrolling", mCategory == null ? "Startseite" : mCategory.getTitle(), String.valueOf(mMaxNr), mMaxNr);
    }


    private void setResultData(NewsMainResponse data) {
        // The pager binding is optional; when the pager is absent nothing is shown, though the
        // callback has already cached the response.
        if(mViewPager != null) {
            setContentVisible();
            // A new adapter is built on every call, sized to the total page count from the
            // response.
            mViewPager.setAdapter(new MainNewsAdapter(getChildFragmentManager(), data.getMetaItem().getPagination().getTotalPageCount(), ITEMS_PER_PAGE, mCategory));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onResume compares against this time to decide whether to reload.
        mLastStop = System.currentTimeMillis();
    }
}
