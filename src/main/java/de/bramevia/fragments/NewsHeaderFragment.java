/*
 * Shows one news item as a header: its image, title and headline, with the text sliding and fading
 * in once the image has loaded. A factory puts the item and an optional category into the
 * arguments. onCreate reads the item back, and onViewCreated binds the views and starts the image
 * load. The loader callback starts the animation only if RequestHelper.alive still accepts this
 * fragment. A tap opens the item according to its content type and sends a tracking event whose
 * screen depends on whether a category was passed.
 */
package de.bramevia.fragments;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.bramevia.R;
import de.bramevia.activities.DetailActivity;
import de.bramevia.activities.GalleryActivity;
import de.bramevia.activities.InterstitialActivity;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.webapi.models.category.CategoryItem;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.request.RequestHelper;

public class NewsHeaderFragment extends Fragment {
    private static final String KEY_NEWS_DATA = "newsData";
    /**
     * Here this key is only tested for presence in onClick; the category value itself is never
     * read in this class.
     */
    private static final String KEY_CATEGORY_DATA = "categeoryData";
    @Bind(R.id.fragment_header_img)
    ImageView mImg;
    @Bind(R.id.fragment_header_title)
    TextView mTitle;
    @Bind(R.id.fragment_header_headline)
    TextView mHeadline;
    @Bind(R.id.fragment_header_text_container)
    View mTextContainer;
    private NewsItem mNewsItem;
    /**
     * Only onLoadingComplete acts; a failed or cancelled load leaves the text views as the layout
     * set them, without the animation.
     */
    private ImageLoadingListener mLoaderCallback = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // The image finishes loading asynchronously, so the fragment may already be gone; the
            // animation touches views and resources and runs only if this check passes.
            if (RequestHelper.alive(NewsHeaderFragment.this)) {
                setHeaderImgAnimate();
            }
        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

    /**
     * The category may be null; it is then left out of the arguments, which makes onClick track
     * the tap under the start page instead of the category page.
     */
    public static NewsHeaderFragment getFragmentNewsItem(NewsItem news, CategoryItem item) {
        NewsHeaderFragment f = new NewsHeaderFragment();
        Bundle arg = new Bundle();
        arg.putParcelable(KEY_NEWS_DATA, news);
        if (item != null) arg.putParcelable(KEY_CATEGORY_DATA, item);

        f.setArguments(arg);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The framework keeps arguments across recreation, so the item is read from them each
            // time and no saved state is needed.
            mNewsItem = getArguments().getParcelable(KEY_NEWS_DATA);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_header, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Tablets, as the is_tablet resource reports, request the GALLERY image size; phones use
        // HEADER.
        ImageUrls.Size size = getResources().getBoolean(R.bool.is_tablet) ?
            ImageUrls.Size.GALLERY :
            ImageUrls.Size.HEADER;

        ImageLoader.getInstance()
            .displayImage(getNewsItem().getImage()
                    .getUrl(getResources(), size),
                new ImageViewWrapper(mImg, R.array.list_image_size_portrait), mLoaderCallback);
        // Both branches show the title; an empty or null headline is replaced by the
        // video_headline string.
        if (!TextUtils.isEmpty(getNewsItem().getHeadline())) {
            mTitle.setText(getNewsItem().getTitle());
            mHeadline.setText(getNewsItem().getHeadline());
        } else {
            mTitle.setText(getNewsItem().getTitle());
            mHeadline.setText(getString(R.string.video_headline));

        }
    }

    @OnClick(R.id.fragment_header_container)
    void onClick(View v) {
        // Stays null for the video type, which opens the same detail screen through the
        // interstitial as an article does.
        String trackingCat = null;
        switch (getNewsItem().getContentType()) {
            case NewsItem.TYPE_ARTICLE:
                trackingCat = "Artikel";
                getActivity().startActivity(InterstitialActivity
                    .startInterstitial(getActivity(), DetailActivity.getDetailStartIntent(getActivity(), getNewsItem())));
                break;
            case NewsItem.TYPE_VIDEO_ARTICLE:
                getActivity().startActivity(InterstitialActivity
                    .startInterstitial(getActivity(), DetailActivity.getDetailStartIntent(getActivity(), getNewsItem())));
                break;
            case NewsItem.TYPE_SPECIALGALLERY:
                trackingCat = "Bildergalerie Spezial";
                // The gallery opens at position 0 and receives the tapped view.
                GalleryActivity.startActivity(getActivity(), 0, getNewsItem(), v,
                    InternalUrlHandler.TYPE.SPECIAL_GALLERY);
                break;
        }
        // Without a category argument the header is tracked as on the start page; with one it is
        // tracked as on a category page.
        GoogleTrackingHelper.event(getActivity(),
            !getArguments().containsKey(KEY_CATEGORY_DATA) ? GoogleTrackingHelper.SN.Startseite
            : GoogleTrackingHelper.SN.Rubrikseite, trackingCat, "Header",
            getNewsItem().getTitle(), getNewsItem().getNewsID());
    }

    private NewsItem getNewsItem() {
        return mNewsItem;
    }

    private void setHeaderImgAnimate() {
        // 100 dp converted to pixels, for example 200 px on a display with density 2.0; both text
        // views start that far to the left.
        float offset = TypedValue
            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());

        mHeadline.setTranslationX(-offset);
        mHeadline.setAlpha(0);

        mTitle.setTranslationX(-offset);
        mTitle.setAlpha(0);
        // The container is made opaque while its two text children are still transparent, so the
        // text only appears through the fade.
        mTextContainer.setAlpha(1);

        AnimatorSet textAnimatorSet = new AnimatorSet();

        Animator headline = ObjectAnimator.ofFloat(mHeadline, View.TRANSLATION_X, 0);
        Animator headlineAlpha = ObjectAnimator.ofFloat(mHeadline, View.ALPHA, 0, 1);
        Animator text = ObjectAnimator.ofFloat(mTitle, View.TRANSLATION_X, 0);
        // The title slides and fades in 250 ms after the headline starts, so the two arrive one
        // after the other.
        text.setStartDelay(250);
        Animator textAlpha = ObjectAnimator.ofFloat(mTitle, View.ALPHA, 0, 1);
        textAlpha.setStartDelay(250);

        textAnimatorSet.playTogether(headline, headlineAlpha, text, textAlpha);
        textAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        // The outer set wraps the single text set and applies its own interpolator.
        set.playSequentially(textAnimatorSet);
        set.start();
    }
}
