/*
 * Connects the fragment's layout to its fields and click handlers. bind looks up the pager as an
 * optional view and casts it into the fragment's field. It looks up the error retry view and the
 * refresh-all view as required views, and gives each a debounced listener that forwards to the
 * fragment's handler. unbind clears only the pager field.
 */
package de.bramevia.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.bramevia.R;

public class MainPagerHostFragment$$ViewBinder<T extends de.bramevia.fragments.MainPagerHostFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.fragment_mainnews_host_pager, null);
    target.mViewPager = finder.castView(view, R.id.fragment_mainnews_host_pager, "field 'mViewPager'");
    // Required lookups fail when the view is absent, and the description string names the binding
    // in that error.
    view = finder.findRequiredView(source, R.id.layout_error_try_again, "method 'onErrorClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onErrorClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_host_refresh_all, "method 'onCommonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onCommonClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
  }
}
