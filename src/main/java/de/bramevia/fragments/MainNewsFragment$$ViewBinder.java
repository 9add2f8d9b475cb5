/*
 * Binds the fragment's list, header containers and error-retry button from an inflated layout, and
 * clears the view fields again on unbind. The six views are looked up with findOptionalView, so a
 * layout that lacks one of those ids leaves that field null instead of failing. The retry button
 * is required, and its clicks are routed through a debouncing listener to onErrorClick. unbind
 * nulls the six view fields but leaves the click listener on the button.
 */
package de.bramevia.fragments;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Generated class from Butter Knife. Do not modify!
 */
public class MainNewsFragment$$ViewBinder<T extends MainNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, de.bramevia.R.id.fragment_mainnews_hllist, null);
    target.mRecyclerView = finder.castView(view, de.bramevia.R.id.fragment_mainnews_hllist, "field 'mRecyclerView'");
    view = finder.findOptionalView(source, de.bramevia.R.id.fragment_mainnews_header, null);
    target.mHeaderLayout = finder.castView(view, de.bramevia.R.id.fragment_mainnews_header, "field 'mHeaderLayout'");
    view = finder.findOptionalView(source, de.bramevia.R.id.fragment_mainnews_header_1, null);
    target.mHeaderLayout1 = finder.castView(view, de.bramevia.R.id.fragment_mainnews_header_1, "field 'mHeaderLayout1'");
    view = finder.findOptionalView(source, de.bramevia.R.id.fragment_mainnews_header_2, null);
    target.mHeaderLayout2 = finder.castView(view, de.bramevia.R.id.fragment_mainnews_header_2, "field 'mHeaderLayout2'");
    view = finder.findOptionalView(source, de.bramevia.R.id.fragment_mainnews_header_3, null);
    target.mHeaderLayout3 = finder.castView(view, de.bramevia.R.id.fragment_mainnews_header_3, "field 'mHeaderLayout3'");
    view = finder.findOptionalView(source, de.bramevia.R.id.fragment_mainnews_header_4, null);
    target.mHeaderLayout4 = finder.castView(view, de.bramevia.R.id.fragment_mainnews_header_4, "field 'mHeaderLayout4'");
    // findRequiredView throws if the id is absent, and the message names the bound method; every
    // fragment layout must therefore contain the retry button.
    view = finder.findRequiredView(source, de.bramevia.R.id.layout_error_try_again, "method 'onErrorClick'");
    // The debouncing wrapper drops repeated clicks that arrive in quick succession, so a double
    // tap triggers one retry.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onErrorClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mHeaderLayout = null;
    target.mHeaderLayout1 = null;
    target.mHeaderLayout2 = null;
    target.mHeaderLayout3 = null;
    target.mHeaderLayout4 = null;
  }
}
