/*
 * Shows one gallery image as its own fragment. The factory stores the item and its position in the
 * arguments, and onCreate reads the item back. Once the view exists, the position is tagged on the
 * root view and the image load is posted to run after layout. The host activity is kept as a
 * callback only if it implements the nested interface.
 */
package de.bramevia.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.image.ImageUrls;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryItemFragment extends Fragment {
  public static Boolean TEXT_VISIBLE = true;
  public static final String KEY_POS = "position";
  public static final String KEY_DATA = "data";
  /**
   * Stays null when the activity does not implement GalleryFragment.
   */
  GalleryFragment mCallback;
  PhotoViewAttacher mAttacher;

  @Bind(R.id.fragment_gallery_item_img)
  ImageView mImageView;
  private ImageItem mImageItem;

  /**
   * The fragment relies on these arguments: onViewCreated reads KEY_POS, and the image load needs
   * the item.
   */
  public static GalleryItemFragment getFrag(ImageItem i, int pos) {
    GalleryItemFragment f = new GalleryItemFragment();
    Bundle b = new Bundle();
    b.putInt(KEY_POS, pos);
    b.putParcelable(KEY_DATA, i);
    f.setArguments(b);
    return f;
  }

  @Override
  public void onAttach(Activity activity) {
    try {
      mCallback = (GalleryFragment) activity;
    } catch (ClassCastException e) {

    }
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Without arguments mImageItem stays null.
      mImageItem = getArguments().getParcelable(KEY_DATA);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_gallery_item, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // Uses the same tag key under which GalleryHostFragment.transformPage reads a page's position.
    getView().setTag(R.layout.fragment_gallery_item, getArguments().getInt(KEY_POS));
    // Posting defers the load until after layout, when the view's measured size is known rather
    // than 0.
    mImageView.post(new Runnable() {
      @Override
      public void run() {
        ImageLoader.getInstance().displayImage(mImageItem.getUrl(getResources(), ImageUrls.Size.GALLERY),
            new ImageViewWrapper(mImageView, mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight()));
      }
    });
  }

  /**
   * onAttach keeps an activity that implements this as mCallback.
   */
  public interface GalleryFragment {
    void onTextDissapear();
  }
}
