/*
 * Binds the three container fields of ErrorViewSwitcher.Builder to the views with ids error_error,
 * error_content and error_loading inside the source that the Builder passes to ButterKnife.bind,
 * and unbind nulls the same fields. Each lookup is required, so a layout missing any of these ids
 * makes binding fail with a message naming the field.
 */
package de.bramevia.views;

import android.view.View;

import butterknife.ButterKnife;

public class ErrorViewSwitcher$Builder$$ViewBinder<T extends de.bramevia.views.ErrorViewSwitcher.Builder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, de.bramevia.R.id.error_error, "field 'mErrorView'");
    target.mErrorView = finder.castView(view, de.bramevia.R.id.error_error, "field 'mErrorView'");
    view = finder.findRequiredView(source, de.bramevia.R.id.error_content, "field 'mContentView'");
    target.mContentView = finder.castView(view, de.bramevia.R.id.error_content, "field 'mContentView'");
    view = finder.findRequiredView(source, de.bramevia.R.id.error_loading, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, de.bramevia.R.id.error_loading, "field 'mLoadingView'");
  }

  @Override public void unbind(T target) {
    target.mErrorView = null;
    target.mContentView = null;
    target.mLoadingView = null;
  }
}
