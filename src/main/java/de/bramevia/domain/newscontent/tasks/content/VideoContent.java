/*
 * Builds the detail view for a video article: a tappable preview image, optional text parts and a
 * horizontal list of similar items, all placed in one inflated container that is then attached to
 * the content container. execute() inflates that container, starts an asynchronous preview image
 * load, updates the ad category prediction and the tag counts, and calls finished() right away.
 * The rest is built later from the image loader's completion callback, and only while the fragment
 * is visible to the user; a failed load goes to error() instead. Taps on links, similar items and
 * the preview go to the hosting activity's DetailCallback, a gallery screen, the video player or
 * the browser.
 */
package de.bramevia.domain.newscontent.tasks.content;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.bramevia.R;
import de.bramevia.activities.BaseApplication;
import de.bramevia.activities.GalleryActivity;
import de.bramevia.activities.JWVideoActivity;
import de.bramevia.adapter.DetailNewsAdapter;
import de.bramevia.adapter.DividerItemDecoration;
import de.bramevia.adapter.NewsAdapterRecycler;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.tasks.header.HeaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.fragments.NewsDetailFragment;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.helper.OwnUrlSpan;
import de.bramevia.interfaces.DetailCallback;
import de.bramevia.tags.TagUtil;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.views.ObservableScrollView;
import de.bramevia.views.OwnRecyclerView;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsItemContentPart;
import de.bramevia.webapi.models.videoarticles.VideoItem;
import de.bramevia.webapi.request.RequestHelper;

public class VideoContent extends ContentTask {
    private static final String TAG = VideoContent.class.getSimpleName();

    private ViewGroup mContent;
    private ObservableScrollView mScrollView;
    /**
     * Root container for this task's views; it is filled first and added to mContent only in
     * processContent, so partial content never shows.
     */
    LinearLayout dynamicContent;
    /**
     * URL of the preview image, not of the stream; the player gets getVideoStreamUrl() when the
     * preview is tapped.
     */
    private String videoUrl;
    private HeaderTask mAnimatedHeaderTask;
    private VideoItem mVideoItem;
    /**
     * Copied from the scroll view's measured size in loadImage; both are 0 if the scroll view has
     * not been laid out yet.
     */
    private int width;
    private int height;
    private NewsFragmentWrapper mFragmentWrapper;
    /**
     * Stays null when the activity is not a DetailCallback, and every handler checks it before
     * forwarding a tap.
     */
    private DetailCallback mCallback;

    public VideoContent(NewsFragmentWrapper fragmentWrapper, HeaderTask animatedHeaderTask, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback) {
        super(fragmentWrapper.getNewsItem(), fragmentWrapper.getFragment(), successCallback, errorCallback);
        mScrollView = fragmentWrapper.getScrollView();
        mContent = fragmentWrapper.getContentContainer();
        videoUrl = fragmentWrapper.getVideoImageUrl();
        mAnimatedHeaderTask = animatedHeaderTask;
        mVideoItem = fragmentWrapper.getVideoItem();
        mFragmentWrapper = fragmentWrapper;
        try {
            // The cast fails with ClassCastException when the activity does not implement
            // DetailCallback; the error is logged and the task still builds its views.
            mCallback = (DetailCallback) mFragment.getActivity();
        } catch (ClassCastException e) {
            Log.e(TAG, "VideoContent - Contructor: DetailsCallback could not be set!" + e.getMessage());
        }
    }

    @Override
    public void execute() {
        // Only starts the image load; text and similar items are added later from mLoaderCallback.
        createDynamicContent();
        if (mVideoItem.getCategories() != null && !mVideoItem.getCategories().isEmpty()) {
            // Only the first category's title feeds the prediction; a null or empty category list
            // skips the update.
            BaseApplication.mAdsHelper.updateCategoryPrediction(mFragment.getContext(), mVideoItem.getCategories().get(0).getTitle());
        }
        TagUtil.countVideoTags(mVideoItem);
        // Runs right after the load is started, so completion is signalled before the preview's
        // callback adds the text and the similar items.
        finished();

    }

    private void createDynamicContent() {
        // When RequestHelper.alive reports the fragment gone, nothing is inflated and no image
        // load starts.
        if (RequestHelper.alive(mFragment)) {
            // attachToRoot is false: mContent only supplies layout params here, and the container
            // is attached after it has been filled.
            dynamicContent = (LinearLayout) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_detail_container, mContent, false);
            loadImage();
        }
    }

    /**
     * Null when the wrapper has no text parts; the scroll offset then counts 0 for it.
     */
    private LinearLayout textContainer;
    private NewsAdapterRecycler mSimilarAdapter;
    private OwnRecyclerView mSimmilarList;

    /**
     * Called only from onLoadingComplete, so the preview view exists. The order matters: text,
     * then similar items, then attaching the container, then a posted scroll that reads heights
     * measured after layout.
     */
    private void processContent() {
        if (mFragment != null && mFragment instanceof NewsDetailFragment) {
            ((NewsDetailFragment) mFragment).setContentVisible();
        }
        try {
            addText();
            addSimilarItems();
            mContent.addView(dynamicContent);
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The post runs after a layout pass, so the measured heights are real.
                    // Example: a 600 px preview and 900 px of text scroll the view to y = 1500,
                    // just past the text.
                    int usedSpace = textContainer == null ? 0 : textContainer.getMeasuredHeight();
                    mScrollView.smoothScrollTo(0, videoPreview.getMeasuredHeight() + usedSpace);
                }
            });
        } catch (NullPointerException e) {
            Log.e(TAG, "processContent: " + e.getMessage());
        }
    }

    ImageView videoPreview;

    private void loadImage() {
        // The measured size bounds the decode size through ImageViewWrapper, so the bitmap is
        // scaled to the scroll view rather than loaded at full size.
        this.height = mScrollView.getMeasuredHeight();
        this.width = mScrollView.getMeasuredWidth();

        View videoPreviewContainer = LayoutInflater.from(mScrollView.getContext()).inflate(R.layout.layout_video_preview, dynamicContent, false);
        videoPreview = (ImageView) videoPreviewContainer.findViewById(R.id.video_preview_image);

        dynamicContent.addView(videoPreviewContainer);
        // The listener sits on the whole preview container, so a tap anywhere on it, not only on
        // the image, starts playback.
        videoPreviewContainer.setOnClickListener(videoClick);

        ImageLoader.getInstance().displayImage(videoUrl, new ImageViewWrapper(videoPreview, width, height), mLoaderCallback);
    }

    /**
     * Handles link taps inside paragraph text. Internal URLs are dispatched by link type, and
     * types not listed do nothing. Other URLs beginning with "http", which includes https, open in
     * an external ACTION_VIEW activity. Any other scheme is ignored.
     */
    private OwnUrlSpan.UrlSpanCallback urlCallback = new OwnUrlSpan.UrlSpanCallback() {
        @Override
        public void onUrlClick(OwnUrlSpan instance, String url) {
            if (InternalUrlHandler.isInternalUrl(url)) {
                switch (InternalUrlHandler.getLinkType(url)) {
                    case SPECIAL_GALLERY:
                        // The gallery gets only the id from the URL plus the current item's
                        // categories; its title is the tapped link text.
                        NewsItem newsItem = new NewsItem(InternalUrlHandler.getId(url), mNewsItem.getCategories());
                        newsItem.setTitle(instance.getText());
                        if (mCallback != null) {
                            mCallback.onGalleryClick(VideoContent.this.mFragment, newsItem, InternalUrlHandler.TYPE.SPECIAL_GALLERY);
                        }
                        GoogleTrackingHelper.event(mFragment.getActivity(), GoogleTrackingHelper.SN.Special_Gallery, "Bildergalerie Spezial", "Link", newsItem.getTitle(), newsItem.getNewsID());
                        AGOFTrackingHelper.trackCategories(mFragment.getActivity(), mNewsItem.getCategories());
                        break;
                    // Articles and video articles are both opened through onSimilarClickId with
                    // the id taken from the URL.
                    case ARTICLE:
                        if (mCallback != null) {
                            mCallback.onSimilarClickId(mFragment, InternalUrlHandler.getId(url));
                        }
                        break;
                    case VIDEO_ARTICLE:
                        if (mCallback != null) {
                            mCallback.onSimilarClickId(mFragment, InternalUrlHandler.getId(url));
                        }
                        break;
                    case ARTICLE_GALLERY:
                        newsItem = new NewsItem(InternalUrlHandler.getId(url), mNewsItem.getCategories());
                        if (mCallback != null) {
                            mCallback.onGalleryClick(VideoContent.this.mFragment, newsItem, InternalUrlHandler.TYPE.ARTICLE_GALLERY);
                        }
                        AGOFTrackingHelper.trackCategories(mFragment.getActivity(), mNewsItem.getCategories());
                        break;
                }
            } else if (url.startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task rather than on this
                // activity's back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mFragment.getActivity().startActivity(intent);
            }
        }
    };

    private void addText() {
        // A null list adds no text container at all; an empty list adds an empty padded container.
        if (mFragmentWrapper.getVideoItemTextParts() != null) {
            textContainer = new LinearLayout(mFragment.getActivity());
            int padding = mFragment.getResources().getDimensionPixelSize(R.dimen.text_padding);
            textContainer.setPadding(0, padding, 0, 0);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            dynamicContent.addView(textContainer);
            for (NewsItemContentPart contentPart : mFragmentWrapper.getVideoItemTextParts()) {
                // Content type 0 is a headline with its text set as is, and type 1 is a paragraph
                // parsed from HTML with urlCallback on its links; parts of any other type are
                // skipped.
                if (contentPart.getContentType() == 0) {
                    TextView headline = (TextView) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_news_item_content_part_headline, textContainer, false);
                    headline.setText(contentPart.getText());
                    headline.setMovementMethod(LinkMovementMethod.getInstance());
                    textContainer.addView(headline);
                } else if (contentPart.getContentType() == 1) {
                    TextView paragraph = (TextView) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_news_item_content_part_paragraph, textContainer, false);
                    paragraph.setText(OwnUrlSpan.fromHTML(contentPart.getText(), urlCallback));
                    paragraph.setMovementMethod(LinkMovementMethod.getInstance());
                    textContainer.addView(paragraph);
                }
            }
        }
    }

    private void addSimilarItems() {
        VideoItem videoItem = mFragmentWrapper.getVideoItem();
        // Without similar items nothing is added, and the wrapper's similar adapter and list are
        // left untouched.
        if (videoItem.getSimilarItems() != null && !videoItem.getSimilarItems().isEmpty()) {
            View simmliarItemContainer = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_detail_list, dynamicContent, false);
            mSimmilarList = (OwnRecyclerView) simmliarItemContainer.findViewById(R.id.fragment_detail_list);
            // The divider is 1 dp turned into pixels, for example 3 px at a display density of 3.
            mSimmilarList.addItemDecoration(new DividerItemDecoration(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 1, mFragment.getResources().getDisplayMetrics())));
            mSimmilarList.setLayoutManager(new LinearLayoutManager(mFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Focus is blocked for the item views so that they do not take focus inside the scroll
            // view.
            mSimmilarList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mSimilarAdapter = new DetailNewsAdapter(mFragment.getActivity(), videoItem.getSimilarItems(), mOnItemClick);
            // Called before setAdapter, so the list gets the adapter as postPoseAds leaves it.
            mSimilarAdapter.postPoseAds();
            mSimmilarList.setAdapter(mSimilarAdapter);
            dynamicContent.addView(simmliarItemContainer);
            // Both the adapter and the list are handed to the wrapper so that code outside this
            // task can reach them.
            mFragmentWrapper.setSimilarItemAdapter(mSimilarAdapter);
            mFragmentWrapper.setSimilarItemList(mSimmilarList);
        }
    }

    private View.OnClickListener mOnItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked item view is mapped to its holder, and the holder's adapter position
            // selects the item in mSimilarAdapter.
            NewsAdapterRecycler.NewsHolder item = (NewsAdapterRecycler.NewsHolder) mSimmilarList.getChildViewHolder(v);
            // When there is no DetailCallback every tap is ignored, even a special gallery tap,
            // which does not use the callback.
            if (mCallback != null) {
                NewsItem toGoTo = (NewsItem) mSimilarAdapter.getItem(item.getAdapterPosition());
                switch (toGoTo.getContentType()) {
                    case NewsItem.TYPE_ARTICLE: {
                        GoogleTrackingHelper.event(mFragment.getActivity(), GoogleTrackingHelper.SN.Artikel, "Artikel", "Ähnliche Artikel", mNewsItem.getTitle(), mNewsItem.getNewsID());
                        mCallback.onSimilarClick(VideoContent.this.mFragment, toGoTo);
                    }
                    break;
                    // Special galleries open GalleryActivity directly at index 0, with the tapped
                    // view passed along; other content types not listed do nothing.
                    case NewsItem.TYPE_SPECIALGALLERY: {
                        GalleryActivity.startActivity(mFragment.getActivity(), 0, toGoTo, v, InternalUrlHandler.TYPE.SPECIAL_GALLERY);
                    }
                    break;
                    case NewsItem.TYPE_VIDEO_ARTICLE: {
                        GoogleTrackingHelper.event(mFragment.getActivity(), GoogleTrackingHelper.SN.Video_Article, "Artikel", "Ähnliche Artikel", mNewsItem.getTitle(), mNewsItem.getNewsID());
                        mCallback.onSimilarClick(VideoContent.this.mFragment, toGoTo);
                    }
                    break;
                }
            }
        }
    };

    private View.OnClickListener videoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the tracking call needs the context; playback starts through the fragment's
            // activity either way.
            if (v.getContext() != null) {
                AGOFTrackingHelper.trackVideoStarted(v.getContext());
            }
            JWVideoActivity.start(mFragment.getActivity(), mFragmentWrapper.getVideoStreamUrl());
        }
    };

    private ImageLoadingListener mLoaderCallback = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The reason text is passed to the inherited error(), and processContent never runs
            // for this load.
            error(failReason.toString());
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // When the fragment is not visible to the user at completion, the progress bar stays
            // and no content is added.
            if (mFragment.getUserVisibleHint()) {
                if (mAnimatedHeaderTask != null) {
                    mAnimatedHeaderTask.hideProgressBar();
                }
                processContent();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
