package de.bramevia.domain.newscontent.tasks.header;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.bramevia.R;
import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.fragments.ViewSwitcherFragment;
import de.bramevia.views.ObservableScrollView;

import java.util.List;

public abstract class HeaderTask extends BaseTask {
    @Bind(R.id.fragment_news_detail_copyright)
    TextView mCopyRight; // wird in AnimatedHeaderTask verwendet

    protected ViewSwitcherFragment mFragment;
    protected ObservableScrollView mScrollView;
    protected ViewGroup mContentContainer;
    protected FrameLayout mMainImgContainer; // wird in AnimatedHeaderTask verwendet
    protected View mLoading;  // wird in AnimatedHeaderTask verwendet
    protected TextView mHeadline;
    protected TextView mTitle;
    /**
     * Set by subclass constructors after super returns. Index 0 is the headline and index 1 the
     * optional title.
     */
    protected List<String> headerTexts;
    protected String mCopyRightText; // wird in AnimatedHeaderTask verwendet
    protected View mTextContainer;//('fragment_header_text_container')

    protected HeaderTask(NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback) {
        super(successCallback, errorCallback);
        mFragment = fragmentWrapper.getFragment();
        mCopyRightText = fragmentWrapper.getCopyRightString() != null ? fragmentWrapper.getCopyRightString() : "";
        mContentContainer = fragmentWrapper.getContentContainer();
        mScrollView = fragmentWrapper.getScrollView();
        ButterKnife.bind(this, mFragment.getView());
    }

    /**
     * mLoading is assigned only when a subclass builds the header. Calling this earlier
     * dereferences a null field.
     */
    public void hideProgressBar(){
        mLoading.setVisibility(View.GONE);
    }
}
