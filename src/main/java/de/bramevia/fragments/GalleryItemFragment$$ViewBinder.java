/*
 * Looks up the gallery item layout's image view by id and assigns it to the fragment's field,
 * failing with the quoted field name when the id is missing. unbind clears that field again.
 */
package de.bramevia.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.bramevia.R;

public class GalleryItemFragment$$ViewBinder<T extends GalleryItemFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_gallery_item_img, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.fragment_gallery_item_img, "field 'mImageView'");
  }

  @Override
  public void unbind(T target) {
    target.mImageView = null;
  }
}
