/*
 * Shows a page of news items in a recycler list, with header fragments above it, loaded either
 * from the web API or from a saved file in offline mode. onCreate reads the arguments, then
 * onViewCreated either restores a parcelled response from saved state or calls getNews. Both the
 * network callback and the offline callback end in setResultData, which fills the headers, builds
 * a new adapter and switches the view to content, or to the error view. mResponse holds the last
 * good response and is written to saved state for recreation. Item clicks dispatch on content type
 * to a detail screen, a gallery or the next pager page.
 */
package de.bramevia.fragments;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.bramevia.R;
import de.bramevia.activities.DetailActivity;
import de.bramevia.activities.GalleryActivity;
import de.bramevia.activities.InterstitialActivity;
import de.bramevia.adapter.DividerItemDecoration;
import de.bramevia.adapter.NewsAdapterRecycler;
import de.bramevia.helper.DiskOperations;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.interfaces.INewsAdapter;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.OwnRecyclerView;
import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsMainResponse;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

/**
 * displays a list of news-items, either from the service, or from offline-drive
 */
public class MainNewsFragment extends ViewSwitcherFragment {

    /**
     * Bundle keys for arguments and saved state; onCreate checks only whether KEY_OFFLINE is
     * present, not its value.
     */
    private static final String KEY_PAGE_NR = "pageNr";
    private static final String KEY_NR_PER_PAGE = "nrPerPage";
    private static final String KEY_DATA_SAVEINSTANCE = "dataSave";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_OFFLINE = "offlineMode";
    private static final String KEY_OFFLINE_FILE = "offlineFilePath";
    /**
     * Marked nullable for binding, but onViewCreated uses it without a check, so every layout used
     * here must contain the list.
     */
    @Nullable
    @Bind(R.id.fragment_mainnews_hllist)
    OwnRecyclerView mRecyclerView;
    /**
     * When the single header exists, addHeaders fills only it; otherwise it fills whichever of the
     * four numbered headers the layout has.
     */
    @Nullable
    @Bind(R.id.fragment_mainnews_header)
    FrameLayout mHeaderLayout;
    @Nullable
    @Bind(R.id.fragment_mainnews_header_1)
    FrameLayout mHeaderLayout1;
    @Nullable
    @Bind(R.id.fragment_mainnews_header_2)
    FrameLayout mHeaderLayout2;
    @Nullable
    @Bind(R.id.fragment_mainnews_header_3)
    FrameLayout mHeaderLayout3;
    @Nullable
    @Bind(R.id.fragment_mainnews_header_4)
    FrameLayout mHeaderLayout4;
    /**
     * Built in onCreate from the custom adapter for category id -1 and the basic adapter
     * otherwise.
     */
    private PPRequester mRequster;
    private int mPage = 0;
    private int mItemsPerPage;
    /**
     * Null until the first result arrives; each setResultData call replaces it, and the lifecycle
     * methods forward to it only when set.
     */
    private NewsAdapterRecycler mAdapter;
    private CategoryItem mCategory;
    /**
     * Set only on a result with a news list, and parcelled in onSaveInstanceState so recreation
     * skips the request.
     */
    private NewsMainResponse mResponse;
    /**
     * Non-null only in offline mode, and getNews branches on it to load from the file instead of
     * the network.
     */
    private String mFilePathString;
    /**
     * Offline load result. A null result (a missing or unreadable file) shows the error view.
     */
    private DiskOperations.Load<NewsMainResponse> mCallback = new DiskOperations.Load<NewsMainResponse>() {
        @Override
        public void onLoaded(NewsMainResponse result) {
            Timber.d("offline finished");
            if (result != null) {
                mResponse = result;
                MainNewsFragment.this.setResultData(result);
            } else {
                setErrorVisible();
            }
        }
    };

    /**
     * Online instance; for example getFrag(2, 20, cat) requests page 2 with a limit of 20 for that
     * category.
     */
    public static MainNewsFragment getFrag(int page, int nrOfItems, CategoryItem cat) {
        MainNewsFragment f = new MainNewsFragment();
        Bundle arg = new Bundle();
        arg.putInt(KEY_PAGE_NR, page);
        arg.putInt(KEY_NR_PER_PAGE, nrOfItems);
        arg.putParcelable(KEY_CATEGORY, cat);
        f.setArguments(arg);
        return f;
    }

    /**
     * Offline instance with no category, so onCreate picks the basic adapter and visibility
     * tracking counts it as the home page.
     */
    public static MainNewsFragment getOfflineFrag(String file) {
        MainNewsFragment f = new MainNewsFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_OFFLINE_FILE, file);
        arg.putBoolean(KEY_OFFLINE, true);
        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments without the offline key take the online path; missing page and page size
        // default to 0 and 10.
        if (getArguments() != null && !getArguments().containsKey(KEY_OFFLINE)) {
            mPage = getArguments().getInt(KEY_PAGE_NR, 0);
            mItemsPerPage = getArguments().getInt(KEY_NR_PER_PAGE, 10);
            mCategory = getArguments().getParcelable(KEY_CATEGORY);
        } else {
            mFilePathString = getArguments().getString(KEY_OFFLINE_FILE);
        }
        // Category id -1 is the all-videos listing, which getNews fetches with getAllVideos.
        if (mCategory != null && mCategory.getCatId() == -1) {
            mRequster = RequestHelper.getCustomRestAdapter().build().create(PPRequester.class);
        } else {
            mRequster = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
        }

    }

    @Override
    protected int getMainViewId() {
        return R.layout.fragment_main_news;
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.layout_loading_error;
    }

    @OnClick(R.id.layout_error_try_again)
    void onErrorClick(View v) {
        setLoadingVisible();
        getNews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the restore branch below, because setResultData uses the list
        // and header fields.
        ButterKnife.bind(this, view);

        // Restoring from saved state rebuilds the list without a network request.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_DATA_SAVEINSTANCE)) {
            mResponse = savedInstanceState.getParcelable(KEY_DATA_SAVEINSTANCE);
            setResultData(mResponse);
        } else {
            getNews();
        }

        // The orientation comes from a resource boolean, so a resource configuration can switch
        // the list to horizontal.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), getResources().getBoolean(R.bool.main_list_horizontal) ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        // One dip converted to pixels for the divider; on a density of 2 this gives 2 px.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics())));
        // On first creation mAdapter is still null here; setResultData sets the real adapter once
        // data arrives.
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Deco only calls the superclass methods, so it adds no offsets or drawing.
        mRecyclerView.addItemDecoration(new Deco());
    }

    /**
     * Online requests send limit and page, plus category only for a real category; for example
     * category 5, page 0, limit 10 gives {limit=10, page=0, category=5}. A null category and a
     * real one call getNews, and id -1 calls getAllVideos; results arrive in a new NewsResponse.
     */
    private void getNews() {
        if (mFilePathString == null) {
            Map<String, String> req = new HashMap<String, String>();
            req.put("limit", String.valueOf(mItemsPerPage));
            req.put("page", String.valueOf(mPage));
            if (mCategory != null && mCategory.getCatId() != -1) {
                req.put("category", String.valueOf(mCategory.getCatId()));
            }
            if (mCategory == null) {
                RequestHelper.getRequester(mCategory).getNews(req, new NewsResponse());
            } else if (mCategory.getCatId() != -1) {
                RequestHelper.getRequester(mCategory).getNews(req, new NewsResponse());
            } else {
                RequestHelper.getRequester(mCategory).getAllVideos(req, new NewsResponse());
            }
        } else {
            // Offline results arrive through mCallback, which sets mResponse itself.
            NewsMainResponse.load(getActivity(), mFilePathString, mCallback);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only a loaded response is saved; without one, a recreated fragment requests the data
        // again in onViewCreated.
        if (mResponse != null) {
            mResponse.getResult().clearWorkingList();
            outState.putParcelable(KEY_DATA_SAVEINSTANCE, mResponse);
        }
    }

    /**
     * A response without a news list shows the error view and leaves the previous adapter in
     * place.
     */
    private void setResultData(NewsMainResponse mainResponse) {
        if (mainResponse.getNewsList() != null) {
            addHeaders(mainResponse);
            // The adapter gets the result's news items and mOnItemClick, which maps clicked views
            // back to items through this adapter.
            mAdapter = new NewsAdapterRecycler(getActivity(), mainResponse.getResult().getNewsItems(), mOnItemClick, true);
            mRecyclerView.setAdapter(mAdapter);
            setContentVisible();
        } else {
            setErrorVisible();
        }
    }

    /**
     * Each header container gets a NewsHeaderFragment for the item returned by getNextLandscape,
     * which is passed false for headers 1 and 3 and true for headers 2 and 4. The single header is
     * tagged "header", and the numbered ones are tagged with their container id, which
     * removeAllHeaders uses to find them again.
     */
    private void addHeaders(NewsMainResponse mainResponse) {
        if (mHeaderLayout != null) {
            NewsItem item = mainResponse.getResult().getNextLandscape(true);
            // commitAllowingStateLoss lets this run from an asynchronous callback even after state
            // has been saved, where commit would throw.
            getChildFragmentManager().beginTransaction().replace(R.id.fragment_mainnews_header, NewsHeaderFragment.getFragmentNewsItem(item, mCategory), "header").commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (mHeaderLayout1 != null) {
                NewsItem item = mainResponse.getResult().getNextLandscape(false);
                ft.replace(mHeaderLayout1.getId(), NewsHeaderFragment.getFragmentNewsItem(item, mCategory), String.valueOf(mHeaderLayout1.getId()));
            }
            if (mHeaderLayout2 != null) {
                NewsItem item = mainResponse.getResult().getNextLandscape(true);
                ft.replace(mHeaderLayout2.getId(), NewsHeaderFragment.getFragmentNewsItem(item, mCategory), String.valueOf(mHeaderLayout2.getId()));
            }
            if (mHeaderLayout3 != null) {
                NewsItem item = mainResponse.getResult().getNextLandscape(false);
                ft.replace(mHeaderLayout3.getId(), NewsHeaderFragment.getFragmentNewsItem(item, mCategory), String.valueOf(mHeaderLayout3.getId()));
            }
            if (mHeaderLayout4 != null) {
                NewsItem item = mainResponse.getResult().getNextLandscape(true);
                ft.replace(mHeaderLayout4.getId(), NewsHeaderFragment.getFragmentNewsItem(item, mCategory), String.valueOf(mHeaderLayout4.getId()));
            }
            // All the numbered headers go into one transaction, so they are replaced together.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adapter lifecycle calls are forwarded only once an adapter exists.
        if (mAdapter != null) {
            mAdapter.onResume();
        }
        // The pager marks its first page visible before attaching it, so that page is tracked here.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Finds the numbered header fragments by the container-id tags addHeaders gave them and
     * removes them in one transaction; the single "header" fragment is not touched.
     */
    private void removeAllHeaders() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (mHeaderLayout1 != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag(String.valueOf(mHeaderLayout1.getId()));
            if (f != null) {
                ft.remove(f);
            }
        }
        if (mHeaderLayout2 != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag(String.valueOf(mHeaderLayout2.getId()));
            if (f != null) {
                ft.remove(f);
            }
        }
        if (mHeaderLayout3 != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag(String.valueOf(mHeaderLayout3.getId()));
            if (f != null) {
                ft.remove(f);
            }
        }
        if (mHeaderLayout4 != null) {
            Fragment f = getChildFragmentManager().findFragmentByTag(String.valueOf(mHeaderLayout4.getId()));
            if (f != null) {
                ft.remove(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Tracking fires each time the pager makes this page visible once it is attached, and when the
     * visible page resumes. A null category counts as the home page.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Without an activity there is nothing to track, so hints set before attachment are
        // skipped here and picked up again in onResume.
        if (isVisibleToUser && getActivity() != null) {
            if (mCategory == null) {
                AGOFTrackingHelper.trackHomeCategory(getActivity());
            } else {
                AGOFTrackingHelper.trackCategory(getActivity(), mCategory);
            }
        }
    }

    /**
     * Both callbacks do nothing once RequestHelper.alive reports the fragment gone, so late
     * responses do not touch views.
     */
    private class NewsResponse implements Callback<NewsMainResponse> {
        @Override
        public void success(NewsMainResponse mainResponse, Response response) {
            if (RequestHelper.alive(MainNewsFragment.this)) {
                // A null response or a response without a news list is handled as a failure, with
                // a null error.
                if (mainResponse == null || mainResponse.getNewsList() == null) {
                    failure(null);
                } else {
                    mResponse = mainResponse;
                    MainNewsFragment.this.setResultData(mainResponse);
                }
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (RequestHelper.alive(MainNewsFragment.this)) {
                setErrorVisible();
            }
        }
    }

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The clicked view is mapped back to its holder and adapter position to find the item.
            NewsAdapterRecycler.NewsHolder holderItem = (NewsAdapterRecycler.NewsHolder) mRecyclerView.getChildViewHolder(v);
            INewsAdapter item = mAdapter.getItem(holderItem.getAdapterPosition());
            // Articles are tracked and opened in the detail screen through the interstitial, with
            // a scale-up animation from the clicked view's visible rectangle. Video articles open
            // the same way without tracking, and types not listed here do nothing.
            switch (item.getContentType()) {
                case NewsItem.TYPE_ARTICLE:

                    // Tracking names the home page when there is no category and the category page
                    // otherwise.
                    GoogleTrackingHelper.event(getActivity(), mCategory == null ? GoogleTrackingHelper.SN.Startseite : GoogleTrackingHelper.SN.Rubrikseite, "Artikel", mCategory == null ? "Startseite" : "Rubrik", item.getTitle(), item.getNewsID());
                    Rect rect = new Rect();
                    v.getGlobalVisibleRect(rect);
                    Bundle bundle = ActivityOptionsCompat.makeScaleUpAnimation(v, rect.left, rect.top, rect.width(), rect.height()).toBundle();
                    if (item instanceof NewsItem) {
                        ActivityCompat.startActivity(getActivity(), InterstitialActivity.startInterstitial(getActivity(), DetailActivity.getDetailStartIntent(getActivity(), (NewsItem) item)), bundle);
                    }
                    break;
                case NewsItem.TYPE_ARROW_FWD:
                    // Requires the parent fragment to be a MainPagerHostFragment; a missing parent
                    // skips the move.
                    MainPagerHostFragment f = (MainPagerHostFragment) getParentFragment();
                    if (f != null) {
                        // Advances one page, clamped to the last; with 5 pages, from index 3 it
                        // moves to 4, and from 4 it stays at min(5, 4) = 4.
                        f.mViewPager.setCurrentItem(Math.min(f.mViewPager.getCurrentItem() + 1, f.mViewPager.getAdapter().getCount() - 1), true);
                    }
                    break;
                case NewsItem.TYPE_VIDEO_ARTICLE:
                    Rect videoRect = new Rect();
                    v.getGlobalVisibleRect(videoRect);
                    Bundle videoBundle = ActivityOptionsCompat.makeScaleUpAnimation(v, videoRect.left, videoRect.top, videoRect.width(), videoRect.height()).toBundle();
                    if (item instanceof NewsItem) {
                        ActivityCompat.startActivity(getActivity(), InterstitialActivity.startInterstitial(getActivity(), DetailActivity.getDetailStartIntent(getActivity(), (NewsItem) item)), videoBundle);
                    }
                    break;

                case NewsItem.TYPE_SPECIALGALLERY:
                    GoogleTrackingHelper.event(getActivity(), mCategory == null ? GoogleTrackingHelper.SN.Startseite : GoogleTrackingHelper.SN.Rubrikseite, "Bildergalerie Spezial", mCategory == null ? "Startseite" : "Rubrik", item.getTitle(), item.getNewsID());
                    // Opens the special gallery at index 0 for this item, animating from the
                    // clicked view.
                    GalleryActivity.startActivity(getActivity(), 0, (NewsItem) item, v, InternalUrlHandler.TYPE.SPECIAL_GALLERY);
                    break;
            }
        }
    };

    /**
     * Both overrides only call the superclass, so this decoration changes neither offsets nor
     * drawing.
     */
    public class Deco extends RecyclerView.ItemDecoration {
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
