/*
 * Binds ImageTask's main image view, blurred image view and scroll view by id from the given
 * source. Each one is required and cast to the field's type. unbind sets all three fields back to
 * null.
 */
package de.bramevia.domain.newscontent.tasks.image;

import android.view.View;

import butterknife.ButterKnife;

import de.bramevia.R;

public class ImageTask$$ViewBinder<T extends ImageTask> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_detail_main_img, "field 'mMainImgView'");
    target.mMainImgView = finder.castView(view, R.id.fragment_detail_main_img, "field 'mMainImgView'");
    view = finder.findRequiredView(source, R.id.fragment_detail_main_img_blur, "field 'mMainImgViewBlurr'");
    target.mMainImgViewBlurr = finder.castView(view, R.id.fragment_detail_main_img_blur, "field 'mMainImgViewBlurr'");
    view = finder.findRequiredView(source, R.id.fragment_detail_scroll, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.fragment_detail_scroll, "field 'mScrollView'");
  }

  /**
   * This clears every view reference that bind assigned, so the task no longer holds the
   * fragment's views.
   */
  @Override public void unbind(T target) {
    target.mMainImgView = null;
    target.mMainImgViewBlurr = null;
    target.mScrollView = null;
  }
}
