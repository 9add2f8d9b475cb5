/*
 * Builds the full-screen header of a news detail view, fades its texts in, and reports completion
 * only when the animation ends. The constructor stores the header texts. execute() then calls
 * createHeader, which inflates the header, fills it and puts the headline and title off to the
 * left and transparent. After that, animateHeader plays them back into place. The order matters:
 * animateHeader reads the views that createHeader has just stored in the fields inherited from
 * HeaderTask.
 */
package de.bramevia.domain.newscontent.tasks.header;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import de.bramevia.R;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public class AnimatedHeaderTask extends HeaderTask {

    /**
     * Only onAnimationEnd does any work: it calls finished() when the outer sequential set ends.
     * Android also delivers onAnimationEnd after onAnimationCancel, so a cancelled animation still
     * finishes the task.
     */
    private Animator.AnimatorListener mAnimSetListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            finished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * A null or empty varargs array gives an empty ArrayList. Otherwise the list is a fixed-size
     * view of the array. Index 0 becomes the headline and index 1, if present, the title; later
     * texts are ignored.
     */
    public AnimatedHeaderTask(NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback, String... headerTexts) {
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
        animateHeader();
    }

    private void createHeader() {
        // The header takes the scroll view's measured size, so it fills one screen. If layout has
        // not run yet, both values are 0.
        int height = mScrollView.getMeasuredHeight();
        int width = mScrollView.getMeasuredWidth();
        // The container is passed only to resolve layout params, with attachToRoot false. The
        // header is added explicitly below, after it has been filled.
        mMainImgContainer = (FrameLayout) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_big_image, mContentContainer, false);
        mLoading = mMainImgContainer.findViewById(R.id.fragment_detail_loading);
        mMainImgContainer.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mHeadline = (TextView) mMainImgContainer.findViewById(R.id.fragment_header_headline);
        // At least one header text is required. With an empty list, get(0) throws
        // IndexOutOfBoundsException.
        mHeadline.setText(headerTexts.get(0));
        mTitle = (TextView) mMainImgContainer.findViewById(R.id.fragment_header_title);
        if (headerTexts.size() > 1) {
            mTitle.setText(headerTexts.get(1));
        } else {
            mTitle.setVisibility(View.GONE);
        }
        mTextContainer = mMainImgContainer.findViewById(R.id.fragment_header_text_container);
        //Animation
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, mFragment.getResources().getDisplayMetrics());
        mContentContainer.addView(mMainImgContainer);
        mCopyRight.setText(mCopyRightText);
        // Start state for the animation: shifted left by offset and fully transparent. For
        // example, 100 dp at a display density of 2.0 gives offset 200 px, so the headline starts
        // 200 px left of its layout position.
        mHeadline.setTranslationX(-offset);
        mHeadline.setAlpha(0);
        if (mTitle != null) {
            mTitle.setTranslationX(-offset);
            mTitle.setAlpha(0);
        }
    }

    private void animateHeader() {
        // The explicit start value 0 hides the text container at the moment the set starts,
        // because createHeader never sets its alpha.
        Animator textContainerAlpha = ObjectAnimator.ofFloat(mTextContainer, View.ALPHA, 0, 1);
        AnimatorSet animSetHeaderContent = new AnimatorSet();
        // With only an end value, the animator takes the view's current translation (-offset) as
        // its start value when it begins.
        Animator animatorHeadlineTranslate = ObjectAnimator.ofFloat(mHeadline, View.TRANSLATION_X, 0);
        Animator animatorHeadlineAlpha = ObjectAnimator.ofFloat(mHeadline, View.ALPHA, 0, 1);
        if (mTitle != null) {
            Animator animatorTitleTranslate = ObjectAnimator.ofFloat(mTitle, View.TRANSLATION_X, 0);
            // The 250 ms delay on both title animators makes the title trail the headline inside
            // the parallel set.
            animatorTitleTranslate.setStartDelay(250);
            Animator animatorTitleAlpha = ObjectAnimator.ofFloat(mTitle, View.ALPHA, 0, 1);
            animatorTitleAlpha.setStartDelay(250);
            animSetHeaderContent.playTogether(animatorHeadlineTranslate, animatorHeadlineAlpha, animatorTitleTranslate, animatorTitleAlpha);
        } else {
            animSetHeaderContent.playTogether(animatorHeadlineTranslate, animatorHeadlineAlpha);
        }
        // The outer set is local despite its m prefix. It runs the container fade to the end, then
        // the headline and title set. Its interpolator is applied to every child. With the default
        // 300 ms durations, the total is 300 + 250 + 300 = 850 ms.
        AnimatorSet mAnimSet = new AnimatorSet();
        mAnimSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimSet.playSequentially(textContainerAlpha, animSetHeaderContent);
        // The listener sits on the outer set, so finished() fires only after the last child
        // animation ends.
        mAnimSet.addListener(mAnimSetListener);
        mAnimSet.start();
    }
}
