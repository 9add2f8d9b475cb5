/*
 * Shows news items in a RecyclerView, mixing in an ad slot and an optional forward arrow row. The
 * constructors copy the items into mNewsItems and insert those placeholder entries.
 * getItemViewType derives a view type from each entry's content type and image orientation,
 * onCreateViewHolder inflates the layout that getItemViewResId picks for it, and bindData fills
 * the holder's views. Ad views created while binding are kept in adds so the owner can forward
 * resume, pause and destroy to them. Loading can be held back with postPoseAds until
 * startLoadingAds is called.
 */
package de.bramevia.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.R;
import de.bramevia.activities.BaseApplication;
import de.bramevia.ads.AdViewFactory;
import de.bramevia.interfaces.INewsAdapter;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import timber.log.Timber;

public class NewsAdapterRecycler extends RecyclerView.Adapter<NewsAdapterRecycler.NewsHolder> {

    /**
     * View type codes returned by getItemViewType and mapped to layouts by getItemViewResId;
     * subclasses switch on the same constants.
     */
    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_GALLERY = 2;
    public static final int VIEW_TYPE_AD = 3;
    public static final int VIEW_TYPE_NORMAL_PORTRAIT = 4;
    public static final int VIEW_TYPE_NEXT_PAGE = 5;
    public static final int VIEW_TYPE_VIDEO_NORMAL = 6;
    public static final int VIEW_TYPE_VIDEO_PORTRAIT = 7;


    /**
     * Copy of the constructor's items plus the inserted placeholder entries. Its indices are
     * adapter positions, and OwnAdListener removes entries from it directly.
     */
    public List<INewsAdapter> mNewsItems;
    /**
     * Every ad view created in bindData, in creation order. onDestroy sets this to null, so no ad
     * may be bound and no lifecycle call made after that.
     */
    List<PublisherAdView> adds = new ArrayList<>();
    /**
     * When false, new ad views are still added to their row, but their request waits for
     * startLoadingAds.
     */
    private boolean mLoadAds = true;
    private final View.OnClickListener mClick;

    public NewsAdapterRecycler(Context ctx, List<NewsItem> objects, View.OnClickListener click) {
        mClick = click;
        this.mNewsItems = new ArrayList<INewsAdapter>(objects);
        // put ad at random position
        if (BaseApplication.mAdsHelper.isLoaded(ctx, null) && !objects.isEmpty()) {
            NewsItem i = new NewsItem();
            i.setType(NewsItem.TYPE_AD);
            // nextInt(size) yields 0 to size-1, so the ad always sits before some original item
            // and is never last; with 3 items it lands at index 0, 1 or 2. The empty check keeps
            // nextInt from receiving 0, which throws.
            this.mNewsItems.add(new Random().nextInt(objects.size()), i);
        }
    }

    public NewsAdapterRecycler(Context ctx, List<NewsItem> objects, View.OnClickListener click, boolean withFwdArrow) {
        this(ctx, objects, click);
        // Appended after the ad insertion, so the arrow row is always the last position.
        if (withFwdArrow) {
            NewsItem arrowRight = new NewsItem();
            arrowRight.setType(NewsItem.TYPE_ARROW_FWD);
            this.mNewsItems.add(arrowRight);
        }
    }

    public INewsAdapter getItem(int pos) {
        return mNewsItems.get(pos);
    }


    private void bindData(NewsHolder holder, int pos) {
        // pos must be a valid index into mNewsItems. The switch uses the holder's view type, which
        // getItemViewType computed for this same entry.
        INewsAdapter item = mNewsItems.get(pos);
        String catUrl = item.getCatUrl();
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_NORMAL:
                // Title views are optional per layout and are checked, but mSubtitle is used
                // directly. Every normal, portrait and video layout must therefore contain the
                // subtitle id.
                if (holder.mTitle != null) {
                    holder.mTitle.setText(item.getHeadline());
                }
                holder.mSubtitle.setText(item.getTitle());
                if (item.getImage() != null) {
                    ImageLoader.getInstance().displayImage(item.getImage().getUrl(holder.mHostView.getResources(), ImageUrls.Size.LIST), holder.mTeaserAware);
                }

                // Holders are recycled, so each branch sets the category icon's visibility
                // explicitly; otherwise a row that showed an icon before would keep it.
                if (catUrl != null && item.getContentType() != NewsItem.TYPE_SPECIALGALLERY) {
                    ImageLoader.getInstance().displayImage(catUrl, holder.mCatImg);
                    holder.mCatImg.setVisibility(View.VISIBLE);
                } else {
                    holder.mCatImg.setVisibility(View.GONE);
                }
                break;
            case VIEW_TYPE_GALLERY:
                break;
            case VIEW_TYPE_AD:

                // Ad rows are not wrapped, so the host is the inflated layout root, which must be
                // a ViewGroup.
                ViewGroup adHost = (ViewGroup) holder.mHostView;
                boolean hasAdView = false;
                // A recycled ad holder may already hold an ad view; the scan stops a second one
                // from being added to the same row.
                for (int i = 0; i < adHost.getChildCount(); i++) {
                    if (adHost.getChildAt(i) instanceof PublisherAdView) {
                        hasAdView = true;
                        break;
                    }
                }
                if (!hasAdView) {
                    PublisherAdView adView = AdViewFactory.getViewForList(holder.mHostView.getContext(), AdSize.MEDIUM_RECTANGLE);
                    // Tracked here so that onResume, onPause, onDestroy and startLoadingAds reach
                    // it.
                    adds.add(adView);
                    adHost.addView(adView);
                    // The listener keeps the ad's entry, so a failure removes that entry wherever it
                    // stands by then.
                    adView.setAdListener(new OwnAdListener(item, adHost, this));
                    if (mLoadAds) {
                        adView.loadAd(AdViewFactory.getRequestForBannerType(holder.mHostView.getContext(), AdSize.MEDIUM_RECTANGLE));
                    }
                }

                break;
            case VIEW_TYPE_NORMAL_PORTRAIT:
                if (holder.mTitle != null) {
                    holder.mTitle.setText(item.getHeadline());
                }
                holder.mSubtitle.setText(item.getTitle());
                if (item.getImage() != null) {
                    ImageLoader.getInstance().displayImage(item.getImage().getUrl(holder.mHostView.getResources(), ImageUrls.Size.LIST), holder.mTeaserAwarePortrait);
                }


                // A special gallery item always takes the else branch, so it gets the gallery icon
                // even when catUrl is set. Other items without a URL hide the icon.
                if (catUrl != null && item.getContentType() != NewsItem.TYPE_SPECIALGALLERY) {
                    ImageLoader.getInstance().displayImage(catUrl, holder.mCatImg);
                    holder.mCatImg.setVisibility(View.VISIBLE);
                } else {
                    // For content type 1 without a URL, the gallery icon is shown.
                    if (item.getContentType() == NewsItem.TYPE_SPECIALGALLERY) {
                        holder.mCatImg.setImageResource(R.drawable.pp_ico_gallerie_red);
                        holder.mCatImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.mCatImg.setVisibility(View.GONE);
                    }
                }
                break;
            case VIEW_TYPE_NEXT_PAGE:
                break;
            case VIEW_TYPE_VIDEO_NORMAL:
                if (holder.mTitle != null) {
                    // Video rows show a fixed string resource as the title instead of the item's
                    // headline.
                    holder.mTitle.setText(holder.mTitle.getContext().getString(R.string.video_headline));
                }
                holder.mSubtitle.setText(item.getTitle());
                if (item.getImage() != null) {
                    ImageLoader.getInstance().displayImage(item.getImage().getUrl(holder.mHostView.getResources(), ImageUrls.Size.LIST), holder.mTeaserAware);
                }


                // Unlike the article cases, the category icon here does not depend on the content
                // type.
                if (catUrl != null) {
                    ImageLoader.getInstance().displayImage(catUrl, holder.mCatImg);
                    holder.mCatImg.setVisibility(View.VISIBLE);
                } else {
                    holder.mCatImg.setVisibility(View.GONE);
                }
                break;
            case VIEW_TYPE_VIDEO_PORTRAIT:
                if (holder.mTitle != null) {
                    holder.mTitle.setText(holder.mTitle.getContext().getString(R.string.video_headline));
                }
                holder.mSubtitle.setText(item.getTitle());
                if (item.getImage() != null) {
                    ImageLoader.getInstance().displayImage(item.getImage().getUrl(holder.mHostView.getResources(), ImageUrls.Size.LIST), holder.mTeaserAwarePortrait);
                }


                if (catUrl != null) {
                    ImageLoader.getInstance().displayImage(catUrl, holder.mCatImg);
                    holder.mCatImg.setVisibility(View.VISIBLE);
                } else {
                    holder.mCatImg.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if position is out of range. Video, article and special gallery entries must
        // carry an image, since its orientation is read without a null check.
        INewsAdapter item = mNewsItems.get(position);
        int type = VIEW_TYPE_NORMAL;
        switch (item.getContentType()) {
            case NewsItem.TYPE_AD:
                type = VIEW_TYPE_AD;
                break;
            case NewsItem.TYPE_VIDEO_ARTICLE:
                if (item.getImage().isPortrait()) {
                    type = VIEW_TYPE_VIDEO_PORTRAIT;
                } else {
                    type = VIEW_TYPE_VIDEO_NORMAL;
                }
                break;
            case NewsItem.TYPE_ARROW_FWD:
                type = VIEW_TYPE_NEXT_PAGE;
                break;
            // Landscape articles and special galleries fall through into default. So a portrait
            // image gives VIEW_TYPE_NORMAL_PORTRAIT (4) and a landscape one gives VIEW_TYPE_NORMAL
            // (1).
            case NewsItem.TYPE_ARTICLE:
            case NewsItem.TYPE_SPECIALGALLERY:
                if (item.getImage().isPortrait()) {
                    type = VIEW_TYPE_NORMAL_PORTRAIT;
                    break;
                }
            default:
                type = VIEW_TYPE_NORMAL;
                break;
        }
        return type;
    }

    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get layout params, but not attached; the host below
        // adopts those params.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(getItemViewResId(viewType), parent, false);
        NewsHolder holder;
        if (viewType != VIEW_TYPE_AD) {
            // Non-ad rows get a wrapper that draws the pressed-state selector over the row and
            // receives clicks. mClick is therefore called with this host, which is also the
            // holder's item view.
            FrameLayout host = new FrameLayout(parent.getContext()) {
                // no offscreen layer needed for the alpha animation
                @Override
                public boolean hasOverlappingRendering() {
                    return false;
                }
            };
            host.setLayoutParams(convertView.getLayoutParams());
            host.setForeground(parent.getResources().getDrawable(R.drawable.xml_simple_button_selector));
            host.addView(convertView);
            holder = new NewsHolder(host);
            if (viewType != R.layout.list_item_news_gallery) {
                host.setOnClickListener(mClick);
            }
        } else {
            // Ad rows use the inflated view itself, with no selector and no click listener.
            holder = new NewsHolder(convertView);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(NewsHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != VIEW_TYPE_AD) {
            // Runs on every attach, including when a row scrolls back into view. Three separate
            // animators fade the row in from alpha 0 and grow it from 70% to full size on both
            // axes.
            ObjectAnimator.ofFloat(holder.mHostView, View.ALPHA, 0, 1).start();
            ObjectAnimator.ofFloat(holder.mHostView, View.SCALE_X, 0.7f, 1).start();
            ObjectAnimator.ofFloat(holder.mHostView, View.SCALE_Y, 0.7f, 1).start();
        }
    }

    /**
     * Maps a view type to a row layout, and subclasses override it to swap layouts. Ad rows use
     * the gallery layout as their container, and unknown types fall back to the normal layout.
     */
    public int getItemViewResId(int type) {
        int resId = R.layout.list_item_news_normal;
        switch (type) {
            case VIEW_TYPE_NORMAL:
                resId = R.layout.list_item_news_normal;
                break;
            case VIEW_TYPE_GALLERY:
                resId = R.layout.list_item_news_gallery;
                break;
            case VIEW_TYPE_AD:
                resId = R.layout.list_item_news_gallery;
                break;
            case VIEW_TYPE_NORMAL_PORTRAIT:
                resId = R.layout.list_item_news_portrait;
                break;
            case VIEW_TYPE_NEXT_PAGE:
                resId = R.layout.list_item_news_arrow;
                break;
            case VIEW_TYPE_VIDEO_NORMAL:
                resId = R.layout.list_item_video_normal;
                break;
            case VIEW_TYPE_VIDEO_PORTRAIT:
                resId = R.layout.list_item_video_portrait;
                break;
        }
        return resId;
    }

    @Override
    public int getItemCount() {
        return mNewsItems.size();
    }


    /**
     * Forwards the host's lifecycle to every tracked ad view; null entries are skipped.
     */
    public void onResume() {
        for (PublisherAdView adView : adds) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

    public void onPause() {
        for (PublisherAdView adView : adds) {
            if (adView != null) {
                adView.pause();
            }
        }
    }

    /**
     * Must be the last call: it destroys every ad view and sets adds to null. After that the
     * adapter must not bind ads or receive lifecycle calls.
     */
    public void onDestroy() {
        for (PublisherAdView adView : adds) {
            if (adView != null) {
                adView.destroy();
            }
        }
        adds.clear();
        adds = null;
    }

    /**
     * Ad views created from now on get no request until startLoadingAds is called.
     */
    public void postPoseAds() {
        mLoadAds = false;
    }

    public void startLoadingAds(Context ctx) {
        // Does nothing unless postPoseAds was called. It then requests an ad for every tracked
        // view, including any that loaded before ads were held back.
        if (!mLoadAds) {
            Timber.d("Start loading adds");
            mLoadAds = true;
            for (PublisherAdView add : adds) {
                add.loadAd(AdViewFactory.getRequestForBannerType(ctx, AdSize.MEDIUM_RECTANGLE));
            }
        }
    }

    /**
     * Holds the row views found by id inside the host view; each bound field may be null when the
     * row's layout lacks that id.
     */
    public static class NewsHolder extends RecyclerView.ViewHolder {

        /**
         * The holder's item view: the FrameLayout wrapper for normal rows and the inflated layout
         * root for ad rows.
         */
        private View mHostView;
        @Nullable
        @Bind(R.id.list_item_news_cat)
        ImageView mCatImg;
        @Nullable
        @Bind(R.id.list_item_news_teaser)
        ImageView mTeaserImg;
        @Nullable
        @Bind(R.id.list_item_news_title)
        TextView mTitle;
        @Nullable
        @Bind(R.id.list_item_news_port_text_container)
        View mTextContaienr;
        @Nullable
        @Bind(R.id.list_item_news_subtitle)
        TextView mSubtitle;
        @Nullable
        @Bind(R.id.list_item_news_teaser_portrait)
        ImageView mPortraitTeaser;
        @Nullable
        @Bind(R.id.list_item_news_arrow_fwd)
        ImageView mArrowFwd;
        @Nullable
        @Bind(R.id.list_item_video_teaser_play)
        View playIcon;

        /**
         * Created only when the matching teaser view exists, each with its own size array.
         * bindData passes landscape images to mTeaserAware and portrait ones to
         * mTeaserAwarePortrait.
         */
        private ImageViewWrapper mTeaserAware;
        private ImageViewWrapper mTeaserAwarePortrait;


        public NewsHolder(View v) {
            super(v);
            mHostView = v;
            // Binds within v; for wrapped rows, the ids are found in the inflated child added to
            // the host.
            ButterKnife.bind(this, v);
            if (mTeaserImg != null) {
                mTeaserAware = new ImageViewWrapper(mTeaserImg, R.array.list_image_size);
            }
            if (mPortraitTeaser != null) {
                mTeaserAwarePortrait = new ImageViewWrapper(mPortraitTeaser, R.array.list_image_size_portrait);
            }
        }

    }

    /**
     * Ties an ad view back to its list entry and its row. Both are held weakly, so the listener
     * kept by the ad view does not keep the adapter or the row alive.
     */
    private static class OwnAdListener extends AdListener {

        private final INewsAdapter mItem;
        private final WeakReference<ViewGroup> mHostView;
        private final WeakReference<NewsAdapterRecycler> mAdapter;

        public OwnAdListener(INewsAdapter item, ViewGroup hostView, NewsAdapterRecycler adapter) {
            super();
            mItem = item;
            mHostView = new WeakReference<>(hostView);
            mAdapter = new WeakReference<>(adapter);

        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            NewsAdapterRecycler adapter = mAdapter.get();
            // Only the ad's own entry is removed, at the position it has now.
            int pos = adapter == null ? -1 : adapter.mNewsItems.indexOf(mItem);
            if (pos >= 0) {
                adapter.mNewsItems.remove(pos);
                adapter.notifyItemRemoved(pos);
                // The ad may report its failure twice; the second must not remove another entry.
                mAdapter.clear();
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // After a load, the row's first child, which was there before the ad view was
            // appended, is removed so the ad takes its place. With a single child, nothing is
            // removed.
            if (mHostView.get() != null) {
                int count = mHostView.get().getChildCount();
                if (count > 1) {
                    mHostView.get().removeViewAt(0);
                }
            }
        }
    }
}
