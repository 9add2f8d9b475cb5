package de.bramevia.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import de.bramevia.views.ObservableScrollView;

/**
 * Leaves the detail (Back on the fragment's activity) when the reader swipes clearly downwards
 * while the scroll view is at its top. Every other touch is left to the scroll view.
 */
public class DownSwipeDetector implements View.OnTouchListener {

    /**
     * Minimum downward distance of the swipe, in dp.
     */
    private static final int MIN_SWIPE_DISTANCE_DP = 120;

    private final ObservableScrollView mScrollView;
    private final Fragment mFragment;
    private final float mMinDistancePx;

    private boolean mTracking;
    private boolean mStartedAtTop;
    private float mStartX;
    private float mStartY;

    public DownSwipeDetector(ObservableScrollView scrollView, Fragment fragment) {
        mScrollView = scrollView;
        mFragment = fragment;
        mMinDistancePx = MIN_SWIPE_DISTANCE_DP * scrollView.getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The scroll view may only see the gesture from its first intercepted MOVE on, so
                // whichever event comes first starts it.
                if (!mTracking) {
                    mTracking = true;
                    mStartedAtTop = mScrollView.getScrollY() == 0;
                    mStartX = event.getRawX();
                    mStartY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                boolean swipedDown = mTracking && mStartedAtTop && mScrollView.getScrollY() == 0
                        && isClearDownSwipe(event.getRawX() - mStartX, event.getRawY() - mStartY);
                mTracking = false;
                FragmentActivity activity = mFragment.getActivity();
                if (swipedDown && activity != null) {
                    activity.onBackPressed();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Long enough and more vertical than horizontal.
     */
    private boolean isClearDownSwipe(float dx, float dy) {
        return dy >= mMinDistancePx && dy > 2 * Math.abs(dx);
    }
}
