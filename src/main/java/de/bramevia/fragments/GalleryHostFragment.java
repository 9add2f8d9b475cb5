package de.bramevia.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.activities.BaseApplication;
import de.bramevia.ads.AdViewFactory;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.helper.image.LoaderListnener;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.common.PaginationItem;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.image.ImgGalleryMainResponse;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.request.PPRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryHostFragment extends ViewSwitcherFragment implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer, View.OnClickListener, PhotoViewAttacher.OnViewTapListener {
  public static final String KEY_NEWS_ID = "keyNewsId";
  public static final String KEY_POS = "keyPos";
  public static final String KEY_DATA = "keyData";
  public static final String KEY_GALLERY_TYPE = "keyGalleryType";
  /**
   * Page size for the first request and for the retry; later pages use the server's newsPerRequest
   * instead.
   */
  private static final int DEFAULT_NR_OF_IMG = 10;
  private static final String TAG = GalleryHostFragment.class.getSimpleName();

  @Bind(R.id.fragment_gallery_copy)
  TextView mTextCopyRight;
  @Bind(R.id.fragment_gallery_text)
  TextView mText;
  @Bind(R.id.fragment_gallery_bottom_text)
  View mBottomTextContaienr;
  @Bind(R.id.fragment_gallery_text_pages)
  TextView mTextTop;
  @Bind(R.id.activity_gallery)
  ViewPager mViewPager;
  @Bind(R.id.activity_gallery_progress)
  View mProgressBar;
  /**
   * Index into the item list of the page treated as current. It starts from KEY_POS and is then
   * updated by transformPage.
   */
  private int mCurrentSelectedScreen = 0;
  private InternalUrlHandler.TYPE mType;

  private GoogleTrackingHelper.CountInterface mTrackingCountingCallback;
  private int mNewsId;
  /**
   * Gallery data so far; success appends later pages to its item list, and onSaveInstanceState
   * saves it.
   */
  private ImgGalleryMainResponse mCurrentData;
  /**
   * Set before a next-page request and cleared in both callbacks, so repeated onPageScrolled calls
   * do not issue duplicate requests.
   */
  private boolean mLoadingNextPage = false;
  private GalleryImgAdapter mGalleryAdapter;
  PPRequester mPPRequester;
  private NewsItem mNewsItem;

  /**
   * The news item itself is stored under KEY_NEWS_ID; onViewCreated reads it back and takes its id
   * from it. pos is the page the pager opens on.
   */
  public static Fragment getFragment(int pos, NewsItem newsItem, InternalUrlHandler.TYPE type) {
    GalleryHostFragment f = new GalleryHostFragment();
    Bundle arg = new Bundle();
    arg.putInt(KEY_POS, pos);
    arg.putParcelable(KEY_NEWS_ID, newsItem);
    arg.putSerializable(KEY_GALLERY_TYPE, type);
    f.setArguments(arg);
    return f;
  }

  @Override
  public void onAttach(Activity activity) {
    // The host activity may implement CountInterface; if it does not, the callback stays null and
    // onPageSelected skips counting.
    try {
      mTrackingCountingCallback = (GoogleTrackingHelper.CountInterface) activity;
    } catch (ClassCastException e) {
      //no action necessary
    }
    super.onAttach(activity);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPPRequester = RequestHelper.getBasicRestAdapter().build().create(PPRequester.class);
    // The gallery type decides which endpoint startRequest calls.
    mType = (InternalUrlHandler.TYPE) getArguments().getSerializable(KEY_GALLERY_TYPE);
  }

  @Override
  protected int getMainViewId() {
    return R.layout.activity_gallery;
  }

  @Override
  protected int getErrorViewId() {
    return R.layout.layout_loading_error;
  }

  /**
   * Retry from the error view, which only a failed first load shows: repeats that load.
   */
  @OnClick(R.id.layout_error_try_again)
  void onErrorClick(View v) {
    setLoadingVisible();
    startRequest(DEFAULT_NR_OF_IMG, 1);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // The arguments must carry the news item, because its id is read right away.
    mNewsItem = getArguments().getParcelable(GalleryHostFragment.KEY_NEWS_ID);
    mNewsId = mNewsItem.getNewsID();
    // A first creation uses the gallery bundled with the news item; a recreation uses the saved
    // data, which also holds any pages appended since.
    if (savedInstanceState == null) {
      mCurrentData = mNewsItem.getImageGallery();
    } else {
      mCurrentData = savedInstanceState.getParcelable(KEY_DATA);
    }
    if (mCurrentData != null) {
      //init Adapter
      populatePager();
    } else {
      //need to load
      startRequest(DEFAULT_NR_OF_IMG, 1);
    }
  }

  /**
   * Needs mCurrentData to be set. The start page always comes from the KEY_POS argument, so a
   * recreated fragment opens on that page again.
   */
  private void populatePager() {
    setContentVisible();
    mViewPager.setOnPageChangeListener(this);
    mGalleryAdapter = new GalleryImgAdapter(getActivity(), mCurrentData.getResult().getItems(), mNewsItem.getCategories(), this);
    mViewPager.setAdapter(mGalleryAdapter);
    // The fragment itself transforms every page; false keeps the normal drawing order.
    mViewPager.setPageTransformer(false, this);
    mCurrentSelectedScreen = getArguments().getInt(KEY_POS, 0);
    mViewPager.setCurrentItem(mCurrentSelectedScreen);
    mText.setText(getBottomText());
    mTextTop.setText(getTopText());
    mTextCopyRight.setText(getCopyRight());
  }

  private String getTopText() {
    // The total counts ad slots as pages. For example, screen 0 with 20 news and 2 commercials
    // gives "1 von 22".
    return (mCurrentSelectedScreen + 1) + " von " + (mCurrentData.getMetaItem().getPagination().getNewsCountFull() + mCurrentData.getCommercialCount());
  }

  private String getCopyRight() {
    // When the current page is an ad slot, this reads an ImageItem that was created with only
    // isCommercial set.
    return mCurrentData.getResult().getItems().get(mCurrentSelectedScreen).getCopyright();
  }

  private String getBottomText() {
    return mCurrentData.getResult().getItems().get(mCurrentSelectedScreen).getText();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Overlay alpha falls linearly to 0 at half a swipe and rises back. Offset 0 gives 1, 0.25
    // gives 0.5, 0.5 gives 0 and 0.75 gives 0.5.
    float alpha = 1.0f;
    if (positionOffset < 0.5f) {
      alpha = 1.0f - 2.0f * positionOffset;
    } else {
      alpha = (positionOffset - 0.5f) * 2;
    }
    // Only overlays that are shown (translationY 0) follow the swipe; hidden ones keep the alpha
    // of their hide animation.
    if (mBottomTextContaienr.getTranslationY() == 0) {
      mBottomTextContaienr.setAlpha(alpha);
      mTextTop.setAlpha(alpha);
    }
    // Triggers once the page on the left of the scroll is the second to last. With 12 pages that
    // is position 10.
    if (position == mViewPager.getAdapter().getCount() - 2 && !mLoadingNextPage) {
      loadNextPage();
    }
  }

  private void loadNextPage() {
    mLoadingNextPage = true;
    PaginationItem pagination = mCurrentData.getMetaItem().getPagination();
    // When the last server page is already loaded, no request is made and the flag stays set, so
    // onPageScrolled stops calling here.
    if (pagination.getPage() < pagination.getTotalPageCount()) {
      startRequest(pagination.getNewsPerRequest(), pagination.getPage() + 1);
    }
  }

  private void startRequest(int nrOf, int pageNr) {
    // The query map sends limit and page; a type other than the two handled cases sends no request
    // at all.
    HashMap<String, String> res = new HashMap<>();
    res.put("limit", String.valueOf(nrOf));
    res.put("page", String.valueOf(pageNr));
    switch (mType) {
      case ARTICLE_GALLERY:
        // Creating each ImageResponse makes the progress bar visible.
        mPPRequester.getImgGallery(mNewsId, res, new ImageResponse());
        break;
      case SPECIAL_GALLERY:
        mPPRequester.getSingleSpecialGallery(mNewsId, res, new ImageResponse());
        break;
    }
  }


  @Override
  public void onPageSelected(int position) {
    //if you change here something also do it in onResume!
    if (mNewsItem != null) {
      AGOFTrackingHelper.trackCategories(getActivity(), mNewsItem.getCategories());
      if (mTrackingCountingCallback != null) {
        mTrackingCountingCallback.onChanged(position + 1);
      }
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * Clamps position to [-1, 1] and drives scale and alpha from it. A page at -0.5 is drawn at half
   * size and half opacity, and one at 0.5 at 1.5 times size and half opacity.
   */
  @Override
  public void transformPage(View view, float position) {
    float normalizedposition = position;
    if (normalizedposition < 0) {
      normalizedposition = Math.max(position, -1);
    } else {
      normalizedposition = Math.min(1, position);
    }
    // Pages at or beyond one width away are shifted a further full measured width in their
    // direction.
    if (normalizedposition <= -1 || normalizedposition >= 1) {
      view.setTranslationX(normalizedposition * view.getMeasuredWidth());
    } else {
      view.setTranslationX(0);
    }
    view.setScaleY(1 + normalizedposition);
    view.setScaleX(1 + normalizedposition);
    view.setAlpha(1 - Math.max(Math.abs(normalizedposition), 0));
    // instantiateItem stores every page's adapter position under this tag, ad pages included.
    Integer pos = (Integer) view.getTag(R.layout.fragment_gallery_item);
    // The page within half a width of the centre becomes current; the comparison makes the texts
    // refresh only when it changes.
    if (-0.5f <= normalizedposition && normalizedposition < 0.5f && mCurrentSelectedScreen != pos) {
      mCurrentSelectedScreen = pos;
      mText.setText(getBottomText());
      mTextTop.setText(getTopText());
      mTextCopyRight.setText(getCopyRight());
    }
  }

  @Override
  public void onClick(View v) {
    // translationY 0 means the overlays are shown. When shown, the bottom block slides down by its
    // own height and the top counter up by its height while both fade out; otherwise both return.
    if (mBottomTextContaienr.getTranslationY() == 0) {
      mBottomTextContaienr.animate().alpha(0f).translationY(mBottomTextContaienr.getMeasuredHeight()).start();
      mTextTop.animate().alpha(0f).translationY(-mTextTop.getMeasuredHeight()).start();
    } else {
      mBottomTextContaienr.animate().alpha(1f).translationY(0).start();
      mTextTop.animate().alpha(1f).translationY(0).start();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the data with all pages appended so far, so a recreated view rebuilds from it and does
    // not reload.
    outState.putParcelable(KEY_DATA, mCurrentData);
  }

  @Override
  public void onViewTap(View view, float x, float y) {
    // Same toggle as onClick, but reached through taps on a photo, since the adapter registers the
    // fragment as each PhotoView's tap listener.
    if (mBottomTextContaienr.getTranslationY() == 0) {
      mBottomTextContaienr.animate().alpha(0f).translationY(mBottomTextContaienr.getMeasuredHeight()).start();
      mTextTop.animate().alpha(0f).translationY(-mTextTop.getMeasuredHeight()).start();
    } else {
      mBottomTextContaienr.animate().alpha(1f).translationY(0).start();
      mTextTop.animate().alpha(1f).translationY(0).start();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only once the pager has content: tracks the categories again, as onPageSelected does, and
    // resumes the ad view.
    if (mGalleryAdapter != null) {
      if (mNewsItem != null) {
        AGOFTrackingHelper.trackCategories(getActivity(), mNewsItem.getCategories());
      }
      mGalleryAdapter.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (mGalleryAdapter != null) {
      mGalleryAdapter.onPause();
    }
  }

  @Override
  public void onDestroyView() {
    if (mGalleryAdapter != null) {
      // Destroys the ad view before the view hierarchy is torn down.
      mGalleryAdapter.onDestroy();
    }
    super.onDestroyView();
  }

  /**
   * Callback for both the first load and next pages; both outcomes hide the progress bar again.
   */
  class ImageResponse implements Callback<ImgGalleryMainResponse> {
    public ImageResponse() {
      if (mProgressBar != null)
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void success(ImgGalleryMainResponse data, Response response) {
      // Cleared before the alive check, so the flag is reset even when the fragment is gone.
      mLoadingNextPage = false;
      if (RequestHelper.alive(GalleryHostFragment.this)) {
        if (mProgressBar != null)
          mProgressBar.setVisibility(View.INVISIBLE);

        if (data != null && data.getResult() != null && data.getResult().getItems() != null) {
          // No data yet means this was the first load, so the pager is built now; otherwise the
          // page is appended.
          if (mCurrentData == null) {
            mCurrentData = data;
            populatePager();
          } else {
            //set new pagination
            mCurrentData.getMetaItem().setPagination(data.getMetaItem().getPagination());
            //add new items
            mCurrentData.getResult().getItems().addAll(data.getResult().getItems());
            //add commercials
            ImageItem add = new ImageItem();
            add.isCommercial = true;
            // The ad slot goes into the middle of the new batch. With 12 items and 10 new ones the
            // list has 22 and the ad lands at 22 - 5 = 17. A batch of one puts it at the end.
            mCurrentData.getResult().getItems().add(mCurrentData.getResult().getItems().size() - (data.getResult().getItems().size() / 2), add);

            mViewPager.getAdapter().notifyDataSetChanged();
          }
        } else {
          // A response without items is handled like a failure, so the error view appears only
          // when nothing has loaded yet.
          failure(null);
        }
      }
    }

    @Override
    public void failure(RetrofitError error) {
      mLoadingNextPage = false;
      if (RequestHelper.alive(GalleryHostFragment.this)) {
        // Pages already shown stay; the next swipe near the end asks for the failed page again.
        if (mCurrentData == null) {
          // Only a failed first load swaps in the error view.
          setErrorVisible();
        }
        if (mProgressBar != null)
          mProgressBar.setVisibility(View.INVISIBLE);
      }
    }
  }

  /**
   * Removes the page layout's first child once its image has loaded. The weak reference keeps a
   * pending load from holding a discarded page in memory.
   */
  private static class ImageDone extends LoaderListnener {
    WeakReference<ViewGroup> mVg;

    private ImageDone(ViewGroup viewGroup) {
      mVg = new WeakReference<>(viewGroup);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      super.onLoadingComplete(imageUri, view, loadedImage);
      if (mVg.get() != null) {
        mVg.get().removeViewAt(0);
      }
    }
  }

  /**
   * Pages are either photo views or one ad page that holds the single shared PublisherAdView. The
   * adapter keeps and changes the item list it is given.
   */
  static class GalleryImgAdapter extends PagerAdapter {
    /**
     * Tag value marking a page host that carries the ad view.
     */
    private static final int AD_ID = 2000000;
    private final List<ImageItem> mItems;
    /**
     * Set by getItemPosition when it detaches the ad and cleared by notifyDataSetChanged. While
     * set, every page asked about returns POSITION_NONE and is rebuilt.
     */
    private boolean mAdRemoved;
    private String mCategory = null;
    private final PhotoViewAttacher.OnViewTapListener mListener;

    public GalleryImgAdapter(Context ctx, List<ImageItem> items, List<CategoryItem> categories, PhotoViewAttacher.OnViewTapListener listener) {
      mItems = items;
      if (categories != null && !categories.isEmpty()) {
        mCategory = categories.get(0).getTitle();
      }
      // Adds one ad slot only when the ads helper reports loaded and the list has no commercial
      // yet. It goes at index min(4, size): the fifth page for 10 items, or the end for 2.
      if (BaseApplication.mAdsHelper.isLoaded(ctx, null)) {
        boolean withCommercial = false;
        for (ImageItem item : items) {
          if (item.isCommercial) {
            withCommercial = true;
            break;
          }
        }
        if (!withCommercial) {
          final ImageItem add = new ImageItem();
          add.isCommercial = true;
          mItems.add(Math.min(4, mItems.size()), add);
        }
      }
      mListener = listener;
    }

    /**
     * Only one ad view exists at a time; it is created lazily and cleared when its page is
     * destroyed.
     */
    PublisherAdView mAdView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      final ImageItem item = mItems.get(position);
      View hostView;
      if (item.isCommercial) {
        hostView = LayoutInflater.from(container.getContext()).inflate(R.layout.list_item_news_gallery, container, false);
        //Add ad
        hostView.setTag(R.layout.list_item_news_gallery, AD_ID);
        if (mAdView == null) {
          // If the factory throws IllegalStateException, the ad slot is dropped from the list and
          // the pager is refreshed; the empty host view is still returned.
          try {
            mAdView = AdViewFactory.getView(container.getContext(), AdSize.MEDIUM_RECTANGLE);
          } catch (IllegalStateException e) {
            Log.e(TAG, "instantiateItem: " + e.getMessage());
            mItems.remove(item);
            notifyDataSetChanged();
          }
        }
        if (mAdView == null) return hostView;
        ViewGroup adContainer = (ViewGroup) hostView;
        adContainer.addView(mAdView);

        mAdView.loadAd(AdViewFactory.getRequestForBannerType(container.getContext(), AdSize.MEDIUM_RECTANGLE));
        // A failed ad load also removes its slot and refreshes the pager.
        mAdView.setAdListener(new AdListener() {
          @Override
          public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            mItems.remove(item);
            notifyDataSetChanged();
          }
        });
      } else {

        hostView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_gallery_item, container, false);
        PhotoView imgView = (PhotoView) hostView.findViewById(R.id.fragment_gallery_item_img);
        // The measured pixel size is divided by density before it is passed on. For example, 1080
        // px at density 3 gives 360.
        float density = container.getResources().getDisplayMetrics().density;
        ImageLoader.getInstance().displayImage(
            mItems.get(position).getUrl(container.getResources(), ImageUrls.Size.GALLERY),
            new ImageViewWrapper(imgView, (int) (container.getMeasuredWidth() / density), (int) (container.getMeasuredHeight() / density)),
            new ImageDone((ViewGroup) hostView));
        imgView.setOnViewTapListener(mListener);
      }
      // transformPage reads this tag to learn which item a page shows.
      hostView.setTag(R.layout.fragment_gallery_item, position);
      container.addView(hostView);
      return hostView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Destroying the ad page detaches and destroys the shared ad view and clears it, so the next
      // ad page creates a fresh one.
      if (object instanceof ViewGroup) {
        ViewGroup adContainer = (ViewGroup) object;
        Integer adId = (Integer) adContainer.getTag(R.layout.list_item_news_gallery);
        if (adId != null && mAdView != null && adId == AD_ID) {
          adContainer.removeView(mAdView);
          mAdView.destroy();
          mAdView = null;
        }
      }
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return mItems.size();
    }

    /**
     * Each page object is its view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
      return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
      // Runs for each page during a data refresh. Reaching the ad page destroys the ad and sets
      // mAdRemoved, so that page and the pages checked after it return POSITION_NONE.
      if (object instanceof ViewGroup) {
        ViewGroup adContainer = (ViewGroup) object;
        Integer adId = (Integer) adContainer.getTag(R.layout.list_item_news_gallery);
        if (adId != null && mAdView != null && adId == AD_ID) {
          adContainer.removeView(mAdView);
          mAdView.destroy();
          mAdView = null;
          mAdRemoved = true;
        }
      }

      return mAdRemoved ? POSITION_NONE : super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
      // Cleared before super, because the super call makes the pager call getItemPosition again.
      mAdRemoved = false;
      super.notifyDataSetChanged();
    }

    /**
     * The three lifecycle methods below forward to the ad view when one exists.
     */
    public void onResume() {
      if (mAdView != null) {
        mAdView.resume();
      }
    }

    public void onPause() {
      if (mAdView != null) {
        mAdView.pause();
      }
    }

    public void onDestroy() {
      if (mAdView != null) {
        mAdView.destroy();
      }
    }
  }
}
