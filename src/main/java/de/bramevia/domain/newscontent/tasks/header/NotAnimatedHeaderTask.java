/*
 * Builds the same header as the animated variant but shows it at once. execute() inflates and
 * fills the header synchronously, then calls finished() directly. The loading view is hidden and
 * the text container is made fully opaque here, because no animation will reveal them later.
 */
package de.bramevia.domain.newscontent.tasks.header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.bramevia.R;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public class NotAnimatedHeaderTask extends HeaderTask {

    public NotAnimatedHeaderTask(NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback, String... headerTexts) {
        super(fragmentWrapper, successCallback, errorCallback);
        if (headerTexts != null && headerTexts.length > 0) {
            this.headerTexts = Arrays.asList(headerTexts);
        } else {
            this.headerTexts = new ArrayList<>();
        }

    }

    @Override
    public void execute() {
        createHeader();
        // finished() runs right after createHeader, so completion is reported before execute()
        // returns.
        finished();
    }

    private void createHeader() {
        int height = mScrollView.getMeasuredHeight();
        int width = mScrollView.getMeasuredWidth();
        mMainImgContainer = (FrameLayout) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_big_image, mContentContainer, false);
        mLoading = mMainImgContainer.findViewById(R.id.fragment_detail_loading);
        // The header takes the scroll view's measured size. Both values are 0 if layout has not
        // run yet.
        mMainImgContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mHeadline = (TextView) mMainImgContainer.findViewById(R.id.fragment_header_headline);
        // At least one header text is required. With an empty list, get(0) throws
        // IndexOutOfBoundsException.
        mHeadline.setText(headerTexts.get(0));
        mTitle = (TextView) mMainImgContainer.findViewById(R.id.fragment_header_title);
        mTextContainer = mMainImgContainer.findViewById(R.id.fragment_header_text_container);
        if (headerTexts.size() > 1) {
            mTitle.setText(headerTexts.get(1));
        } else {
            mTitle.setVisibility(View.GONE);
        }
        mContentContainer.addView(mMainImgContainer);
        mCopyRight.setText(mCopyRightText);
        hideProgressBar();
        // Full opacity is set explicitly, since nothing in this task fades the text container in.
        mTextContainer.setAlpha(1);
    }
}
