/*
 * Looks up each view the gallery host needs by resource id and assigns it to the matching field,
 * then attaches the retry click to onErrorClick. unbind clears the same view fields after
 * teardown. Each findRequiredView call fails with the quoted field description when the id is
 * missing from the layout.
 */
package de.bramevia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.bramevia.R;

public class GalleryHostFragment$$ViewBinder<T extends GalleryHostFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_gallery, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_gallery, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.fragment_gallery_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.fragment_gallery_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.fragment_gallery_copy, "field 'mTextCopyRight'");
    target.mTextCopyRight = finder.castView(view, R.id.fragment_gallery_copy, "field 'mTextCopyRight'");
    view = finder.findRequiredView(source, R.id.fragment_gallery_bottom_text, "field 'mBottomTextContaienr'");
    // The container field is a plain View, so no cast is needed.
    target.mBottomTextContaienr = view;
    view = finder.findRequiredView(source, R.id.fragment_gallery_text_pages, "field 'mTextTop'");
    target.mTextTop = finder.castView(view, R.id.fragment_gallery_text_pages, "field 'mTextTop'");
    view = finder.findRequiredView(source, R.id.activity_gallery_progress, "field 'mProgressBar'");
    // The progress bar field is also typed as a plain View.
    target.mProgressBar = view;
    view = finder.findRequiredView(source, R.id.layout_error_try_again, "method 'onErrorClick'");
    // The debouncing listener drops rapid repeated clicks, so a double tap on retry does not start
    // two first-page requests.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onErrorClick(p0);
      }
    });
  }

  /**
   * Nulls the six view fields so the fragment holds no views once its layout is gone; the click
   * listener stays on the retry view.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mText = null;
    target.mTextCopyRight = null;
    target.mBottomTextContaienr = null;
    target.mTextTop = null;
    target.mProgressBar = null;
  }
}
