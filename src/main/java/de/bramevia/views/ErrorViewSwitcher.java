/*
 * Shows one of three containers (loading, error or content) inside a single inflated host view and
 * fades between them. Builder inflates the host, binds the containers and lets the caller fill
 * each one. Its build copies them into a switcher whose visibilities match the initial state.
 * After that, changeViewState compares the request with the stored state and calls one show
 * method, which fades out whichever of the other two containers is visible and fades in the
 * target. The caller must add getHostView() to its own hierarchy, because the host is inflated
 * unattached.
 */
package de.bramevia.views;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.bramevia.R;

public class ErrorViewSwitcher {

    /**
     * State codes accepted by changeViewState and setInitialState; the switch in changeViewState
     * and the visibility choices in build compare against them.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_CONTENT = 2;
    View mContentView;
    View mErrorView;
    View mLoadingView;
    View mHostView;
    Animation mFadeIn;
    Animation mFadeOut;
    /**
     * Assigned only by build and by changeViewState, so it holds the last requested state, which
     * may be any int passed in.
     */
    private int mCurrentState;

    private ErrorViewSwitcher() {
    }

    public View getErrorView() {
        return mErrorView;
    }

    private void setErrorView(View errorView) {
        this.mErrorView = errorView;
    }

    public View getContentView() {
        return mContentView;
    }

    private void setContentView(View contentView) {
        this.mContentView = contentView;
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    private void setLoadingView(View loadingView) {
        this.mLoadingView = loadingView;
    }

    public View getHostView() {
        return mHostView;
    }

    private void setHostView(View hostView) {
        this.mHostView = hostView;
    }

    public void setFadeIn(Animation fadeIn) {
        this.mFadeIn = fadeIn;
    }

    public void setFadeOut(Animation fadeOut) {
        this.mFadeOut = fadeOut;
    }

    public int getState() {
        return mCurrentState;
    }

    /**
     * Requesting the current state again does nothing, so no fade restarts. The state is stored
     * before the switch, so a value outside the three constants is remembered but changes no
     * visibility.
     */
    public void changeViewState(int state) {
        if (state != mCurrentState) {
            mCurrentState = state;
            switch (state) {
                case ErrorViewSwitcher.STATE_LOADING:
                    showLoading();
                    break;
                case ErrorViewSwitcher.STATE_ERROR:
                    showError();
                    break;
                case ErrorViewSwitcher.STATE_CONTENT:
                    showContent();
                    break;
            }
        }
    }

    /**
     * A container is touched only when it is in the opposite visibility, so calling this while
     * content already shows starts no animation; the checks expect the VISIBLE and GONE values
     * that build and the show methods set.
     */
    private void showContent() {
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
            mErrorView.startAnimation(mFadeOut);
        }
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.startAnimation(mFadeOut);
        }
        if (mContentView.getVisibility() == View.GONE) {
            mContentView.setVisibility(View.VISIBLE);
            mContentView.startAnimation(mFadeIn);
        }
    }

    private void showError() {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
            mLoadingView.startAnimation(mFadeOut);
        }
        if (mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.GONE);
            mContentView.startAnimation(mFadeOut);
        }
        if (mErrorView.getVisibility() == View.GONE) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.startAnimation(mFadeIn);
        }
    }

    private void showLoading() {
        if (mContentView.getVisibility() == View.VISIBLE) {
            mContentView.setVisibility(View.GONE);
            mContentView.startAnimation(mFadeOut);
        }
        if (mErrorView.getVisibility() == View.VISIBLE) {
            mErrorView.setVisibility(View.GONE);
            mErrorView.startAnimation(mFadeOut);
        }
        if (mLoadingView.getVisibility() == View.GONE) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnimation(mFadeIn);
        }
    }

    /**
     * Inflates and binds the host on construction, so every setter works on containers that
     * already exist; setters chain and may run in any order before build.
     */
    public static class Builder {
        private final Context mCtx;
        private final ViewGroup mParent;
        private final LayoutInflater mInflater;
        private ViewGroup mHostView;
        private int currState = STATE_LOADING;
        @Bind(R.id.error_error)
        ViewGroup mErrorView;
        @Bind(R.id.error_content)
        ViewGroup mContentView;
        @Bind(R.id.error_loading)
        ViewGroup mLoadingView;

        public Builder(Context ctx, ViewGroup parent) {
            mCtx = ctx;
            mParent = parent;
            mInflater = LayoutInflater.from(ctx);
            // The parent only supplies layout parameters here; the host stays detached until the
            // caller adds getHostView().
            mHostView = (ViewGroup) mInflater.inflate(R.layout.layout_error_view_switcher, parent, false);
            // Fills the three @Bind fields through the generated ViewBinder; it has to run before
            // any setter, since all setters dereference these fields.
            ButterKnife.bind(this, mHostView);
        }

        /**
         * Clears the container before inflating into it, so calling a content setter twice keeps
         * only the last layout.
         */
        public Builder setContentLayout(@LayoutRes int id) {
            mContentView.removeAllViews();
            mInflater.inflate(id, mContentView, true);
            return this;
        }

        public Builder setContentLayout(View v) {
            mContentView.removeAllViews();
            mContentView.addView(v);
            return this;
        }

        public Builder setErrorLayout(@LayoutRes int id) {
            mErrorView.removeAllViews();
            mInflater.inflate(id, mErrorView, true);
            return this;
        }

        public Builder setErrorLayout(View v) {
            mErrorView.removeAllViews();
            mErrorView.addView(v);
            return this;
        }

        public Builder setLoadingLayout(@LayoutRes int id) {
            mLoadingView.removeAllViews();
            mInflater.inflate(id, mLoadingView, true);
            return this;
        }

        public Builder setLoadingLayout(View v) {
            mLoadingView.removeAllViews();
            mLoadingView.addView(v);
            return this;
        }

        public Builder setInitialState(int initialState) {
            currState = initialState;
            return this;
        }

        public ErrorViewSwitcher build() {
            ErrorViewSwitcher switcher = new ErrorViewSwitcher();
            // An empty content container is rejected, so a content setter must run before build;
            // empty error or loading containers are accepted.
            if (mContentView.getChildCount() == 0) {
                throw new RuntimeException("There has to be a content View");
            }
            switcher.setContentView(mContentView);
            switcher.setErrorView(mErrorView);
            switcher.setLoadingView(mLoadingView);
            switcher.setHostView(mHostView);
            switcher.mCurrentState = currState;
            // Sets each container to VISIBLE or GONE to match currState, e.g. with STATE_LOADING
            // only the loading container shows; the show methods start from this.
            mErrorView.setVisibility(currState == STATE_ERROR ? View.VISIBLE : View.GONE);
            mLoadingView.setVisibility(currState == STATE_LOADING ? View.VISIBLE : View.GONE);
            mContentView.setVisibility(currState == STATE_CONTENT ? View.VISIBLE : View.GONE);

            // One instance of each platform fade animation is shared by all three containers.
            switcher.setFadeIn(AnimationUtils.loadAnimation(mCtx, android.R.anim.fade_in));
            switcher.setFadeOut(AnimationUtils.loadAnimation(mCtx, android.R.anim.fade_out));
            return switcher;
        }
    }
}
