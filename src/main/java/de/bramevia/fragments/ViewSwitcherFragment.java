package de.bramevia.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.bramevia.views.ErrorViewSwitcher;

/**
 * Base for fragments whose content sits in an ErrorViewSwitcher. Subclasses supply layout ids, and
 * -1 keeps the switcher's default.
 */
public abstract class ViewSwitcherFragment extends Fragment {


    private ErrorViewSwitcher mViewSwitcher;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        ErrorViewSwitcher.Builder builder = new ErrorViewSwitcher.Builder(getActivity(), container).setContentLayout(getMainViewId());
        if (getErrorViewId() != -1) {
            builder.setErrorLayout(getErrorViewId());
        }
        if (getLoadingViewId() != -1) {
            builder.setLoadingLayout(getLoadingViewId());
        }

        // getInitialState is called twice here, so it must return the same value both times.
        if(getInitialState() != -1) {
            builder.setInitialState(getInitialState());
        }
        mViewSwitcher = builder.build();
        return mViewSwitcher.getHostView();
    }

    /**
     * @return The view which should be used as the content.
     */
    protected abstract int getMainViewId();

    /**
     * Uses the states of the setters below: 0 loading, 1 error, 2 content. -1 leaves the builder's
     * own initial state.
     */
    protected int getInitialState() {
        return -1;
    }

    /**
     * Override this to change the error view to something custom. The default view will be used
     * otherwise.
     *
     */
    protected int getErrorViewId() {
        return -1;
    }

    /**
     * Override this to change the loading view to something custom. The default view will be used
     * otherwise.
     */
    protected int getLoadingViewId() {
        return -1;
    }

    /**
     * Sets the content view visible.
     */
    public void setContentVisible() {
        // The setters need onCreateView to have run first, because mViewSwitcher is null before
        // that.
        mViewSwitcher.changeViewState(ErrorViewSwitcher.STATE_CONTENT);
    }

    public void setErrorVisible() {
        mViewSwitcher.changeViewState(ErrorViewSwitcher.STATE_ERROR);
    }

    public void setLoadingVisible() {
        mViewSwitcher.changeViewState(ErrorViewSwitcher.STATE_LOADING);
    }

}
