package de.bramevia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import de.bramevia.R;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentLayoutWrapper;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentStateWrapper;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.ErrorViewSwitcher;
import de.bramevia.views.VotingLayout;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.videoarticles.VideoItem;

/**
 * An Fragment to show the content of a given NewsItem. To load the content from an id you have to use
 * {@link #getNewDetailWithId(int)}, otherwise the NewsItem is passed in.
 */
public class NewsDetailFragment extends ViewSwitcherFragment implements TaskErrorCallback {
    public static final int TYPE_WITH_OBJECT = 0;
    public static final int TYPE_WITH_ID = 1;
    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    /**
     * Key to pass a {@link de.bramevia.webapi.models.news.NewsItem} to this fragment.
     */
    private static final String KEY_DATA = "keyNewsData";
    /**
     * Key to pass the id of a {@link NewsItem}.
     */
    private static final String KEY_NEWS_ID = "keyNewsIdToLoad";
    /**
     * Key to store whether we already tracked this.
     */
    private static final String KEY_TRACKED = "keyTracked";
    /**
     * The type of loading. Content is loadable from a {@link de.bramevia.webapi.models.news.NewsItem} or
     * only the id of a {@link NewsItem}.
     */
    private static final String KEY_LOADING_TYPE = "keyLoadingType";
    /**
     * Key to preserve the {@link VideoItem} of a video news item.
     */
    private static final String KEY_VIDEO_ITEM = "keyVideoItem";
    /**
     * Saves whether the user votes already.
     */
    private static final String KEY_VOTING_STATE = "keyVotingState";
    private PublisherAdView adView;
    private NewsFragmentWrapper mFragmentWrapper;
    private VotingLayout mVotingLayout;
    private NewsFragmentStateWrapper mStateWrapper;
    private ContentStateManager mStateManager;


    /**
     * Item is parceled into the arguments, and TYPE_WITH_OBJECT makes getInitialState return the
     * content view at once.
     */
    public static NewsDetailFragment getNewDetailWithObject(NewsItem item) {
        NewsDetailFragment f = new NewsDetailFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_DATA, item);
        arg.putInt(KEY_LOADING_TYPE, TYPE_WITH_OBJECT);
        f.setArguments(arg);

        return f;
    }

    /**
     * Create a NewsDetailFragment to load content from an id. If the NewsItem itself is available
     * use {@link #getNewDetailWithObject(NewsItem)} instead.
     * @param id id to load.
     * @return a new {@link NewsDetailFragment}
     */
    public static NewsDetailFragment getNewDetailWithId(int id) {
        NewsDetailFragment f = new NewsDetailFragment();
        Bundle arg = new Bundle();
        arg.putInt(KEY_NEWS_ID, id);
        arg.putInt(KEY_LOADING_TYPE, TYPE_WITH_ID);
        f.setArguments(arg);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If the key is missing the type is -1, so neither branch runs and the state wrapper
            // has neither an item nor an id.
            int loadingType = getArguments().getInt(KEY_LOADING_TYPE, -1);
            mStateWrapper = new NewsFragmentStateWrapper(loadingType);
            if (loadingType == TYPE_WITH_OBJECT) {
                NewsItem newsItem = getArguments().getParcelable(KEY_DATA);
                mStateWrapper.setNewsItem(newsItem);
            } else if (loadingType == TYPE_WITH_ID) {
                int newsItemId = getArguments().getInt(KEY_NEWS_ID);
                mStateWrapper.setNewsItemId(newsItemId);
            }
        }
        // Saved state, when it holds a loaded item, replaces the wrapper built from the arguments.
        // Each field is restored only if its key was written.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LOADING_TYPE)) {
            // onSaveInstanceState writes nothing when no item is loaded; the arguments then load
            // it again.
            mStateWrapper = new NewsFragmentStateWrapper(savedInstanceState.getInt(KEY_LOADING_TYPE));

            if (savedInstanceState.containsKey(KEY_NEWS_ID)) {
                mStateWrapper.setNewsItemId(savedInstanceState.getInt(KEY_NEWS_ID));
            }
            if (savedInstanceState.containsKey(KEY_TRACKED)) {
                mStateWrapper.setTracked(savedInstanceState.getBoolean(KEY_TRACKED));
            }
            if (savedInstanceState.containsKey(KEY_DATA)) {
                NewsItem newsItem = savedInstanceState.getParcelable(KEY_DATA);
                mStateWrapper.setNewsItem(newsItem);

                // The voting state is only read together with a news item, matching the save side,
                // which writes it only when an item exists.
                if (savedInstanceState.containsKey(KEY_VOTING_STATE)) {
                    mStateWrapper.setVotingState(savedInstanceState.getInt(KEY_VOTING_STATE));
                }
            }
            if (savedInstanceState.containsKey(KEY_VIDEO_ITEM)) {
                mStateWrapper.setVideoItem((VideoItem) savedInstanceState.getParcelable(KEY_VIDEO_ITEM));
            }
        }
        // Created after both sources have been applied, so it sees the final state.
        mFragmentWrapper = new NewsFragmentWrapper(mStateWrapper);
    }

    @Override
    protected int getMainViewId() {
        return R.layout.fragment_news_detail;
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.layout_loading_error;
    }

    /**
     * Switches to the loading view first, then asks the state manager to display the content
     * again.
     */
    @OnClick(R.id.layout_error_try_again)
    void onErrorClick(View v) {
        setLoadingVisible();
        mStateManager.displayContent();
    }

    /**
     * An object already carries its content and can be shown directly. An id has to be fetched
     * behind the loading view first.
     */
    @Override
    protected int getInitialState() {
        // 2 = content, 0 = loading
        return mFragmentWrapper.getLoadingType() == TYPE_WITH_OBJECT ? ErrorViewSwitcher.STATE_CONTENT : ErrorViewSwitcher.STATE_LOADING;
    }

    @Override
    protected int getLoadingViewId() {
        return R.layout.layout_news_detail_loading;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The layout wrapper is attached before the state manager is built and displayContent
        // runs. mStateManager exists only from here on, and both click handlers rely on it.
        mFragmentWrapper.setLayoutWrapper(new NewsFragmentLayoutWrapper(this));
        mStateManager = new ContentStateManager(mFragmentWrapper, this);
        mStateManager.displayContent();

        // Only an item passed in as an object is present here. For loading by id it is still null,
        // so no category tracking happens at this point.
        NewsItem item = mStateManager.getFragmentWrapper().getNewsItem();
        if (item != null) {
            //item is already present for tracking
            AGOFTrackingHelper.trackCategories(getActivity(), item.getCategories());
        }
    }

    /**
     * Nothing is saved while the news item is null, for example during a load by id that has not
     * finished.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFragmentWrapper.getNewsItem() != null) {
            outState.putParcelable(KEY_DATA, mFragmentWrapper.getNewsItem());
            outState.putBoolean(KEY_TRACKED, mFragmentWrapper.isTracked());
            outState.putInt(KEY_LOADING_TYPE, mFragmentWrapper.getLoadingType());
            if (mVotingLayout != null) {
                outState.putInt(KEY_VOTING_STATE, mVotingLayout.getCurrentState());
            }
            // Only content type 3 keeps a VideoItem in the saved state.
            if (mFragmentWrapper.getNewsItem().getContentType() == NewsItem.TYPE_VIDEO_ARTICLE) {
                VideoItem videoItem = mFragmentWrapper.getVideoItem();
                if (videoItem != null) {
                    outState.putParcelable(KEY_VIDEO_ITEM, videoItem);
                }
            }
        }
    }

    /**
     * Error handling. Logs the message and shows the error view.
     */
    @Override
    public void error(String errorMessage) {
        Log.e(TAG, errorMessage);
        setErrorVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        mFragmentWrapper.onResume();
    }

    @Override
    public void onPause() {
        // The ad and the wrapper are paused before super.onPause, mirroring onResume, which
        // resumes them after super.
        if (adView != null) {
            adView.pause();
        }
        mFragmentWrapper.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The ad view is taken out of its parent before it is destroyed. Setting it to null
        // afterwards makes onResume and onPause skip it.
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView.destroy();
        }
        adView = null;
        mFragmentWrapper.onDestroy();
        super.onDestroyView();
    }

    @OnClick(R.id.share)
    void onShare(View v) {
        NewsItem item = mStateManager.getFragmentWrapper().getNewsItem();
        // The item is null until a load by id completes, so sharing is refused with a short toast
        // instead.
        if (item != null) {
            item.getShareItem().share(getActivity());
            GoogleTrackingHelper.event(getActivity(), GoogleTrackingHelper.SN.Artikel, "Share", "Artikel",
                item.getTitle(), item.getNewsID());
        } else {
            Toast.makeText(getActivity(), "Wird noch geladen...", Toast.LENGTH_SHORT).show();
        }
    }
}
