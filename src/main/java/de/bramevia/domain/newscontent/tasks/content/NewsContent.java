/*
 * Builds the body of a news detail screen in the fragment's content container and routes taps on
 * its links and items. execute fills one inflated vertical layout with the optional subtitle, the
 * content parts, up to two app screenshots, then quiz, voting and a spacer, attaches it, adds a
 * horizontal list of similar items after it, scrolls, counts the item's tags and calls finished.
 * Taps on subtitle links, paragraph links and screenshots all pass through urlCallback, which
 * sends internal links to the activity's DetailCallback and opens other http links externally;
 * similar items and gallery previews have their own click listeners.
 */
package de.bramevia.domain.newscontent.tasks.content;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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

import de.bramevia.R;
import de.bramevia.activities.GalleryActivity;
import de.bramevia.adapter.DetailNewsAdapter;
import de.bramevia.adapter.DividerItemDecoration;
import de.bramevia.adapter.NewsAdapterRecycler;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.tasks.header.HeaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.helper.InternalUrlHandler;
import de.bramevia.helper.OwnUrlSpan;
import de.bramevia.interfaces.DetailCallback;
import de.bramevia.tags.TagUtil;
import de.bramevia.tracking.AGOFTrackingHelper;
import de.bramevia.tracking.GoogleTrackingHelper;
import de.bramevia.views.ImageViewWrapper;
import de.bramevia.views.ObservableScrollView;
import de.bramevia.views.OwnRecyclerView;
import de.bramevia.views.QuizLayout;
import de.bramevia.views.VotingLayout;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsItemContentPart;
import de.bramevia.webapi.models.news.ScreenshotLink;
import de.bramevia.webapi.request.RequestHelper;

import java.util.List;

/**
 * Task to create the content for a newsItem
 */
public class NewsContent extends ContentTask {

    private static final String TAG = NewsContent.class.getSimpleName();
    protected ObservableScrollView mScrollView;
    protected ViewGroup mContentContainer;
    private NewsFragmentWrapper mFragmentWrapper;
    private HeaderTask mHeaderTask;
    private DetailCallback mCallback;
    private VotingLayout mVotingLayout;
    /**
     * Nothing in this class assigns it, so every VotingLayout created here starts with state 0.
     */
    private int mVotingState = 0;
    /**
     * Subtitle view; stays null when the subtitle is empty, which makes the scroll step target the
     * whole container instead.
     */
    private TextView text;
    /**
     * Set together with mSimmilarList by addSimilarItems and read by mOnItemClick to map a tapped
     * view back to its item.
     */
    private NewsAdapterRecycler mSimilarAdapter;
    private OwnRecyclerView mSimmilarList;

    public NewsContent(NewsFragmentWrapper fragmentWrapper, HeaderTask headerTask, TaskSuccessCallback success, TaskErrorCallback error) {
        super(fragmentWrapper.getNewsItem(), fragmentWrapper.getFragment(), success, error);

        mHeaderTask = headerTask;
        mScrollView = fragmentWrapper.getScrollView();
        mContentContainer = fragmentWrapper.getContentContainer();
        mFragmentWrapper = fragmentWrapper;

        // If the activity does not implement DetailCallback the cast throws, is logged, and
        // mCallback stays null, so every navigation through it is skipped later. A null activity
        // casts to null without throwing.
        try {
            mCallback = (DetailCallback) mFragment.getActivity();
        } catch (ClassCastException e) {
            Log.e(TAG, "NewsContent - Contructor: DetailsCallback could not be set!" + e.getMessage());
        }
    }

    @Override
    public void execute() {
        // Tags are counted and finished is called even when createDynamicContent added nothing
        // because the fragment was not alive.
        createDynamicContent();
        TagUtil.countNewsTags(mNewsItem);

        finished();
    }

    private void createDynamicContent() {
        // All view work is skipped unless RequestHelper.alive accepts the fragment.
        if(RequestHelper.alive(mFragment)) {
            if (mHeaderTask != null) {
                // The header task may be null; when present, its progress bar is hidden before the
                // content appears.
                mHeaderTask.hideProgressBar();
            }

            // attachToRoot is false, so the container only supplies layout params; the filled
            // layout is added to it once, further down.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_detail_container, mContentContainer, false);

            if(!TextUtils.isEmpty(mNewsItem.getSubtitle())) {
                addSubtitle(linearLayout);
            }

            // Views stack in call order: subtitle, content parts, screenshots, then quiz, voting
            // and spacer.
            addContentText(linearLayout);
            addAppScreenShots(linearLayout);
            addQuizAndVoting(linearLayout);

            mContentContainer.addView(linearLayout);



            // linearLayout is only the inflation parent here; the similar list is added to
            // mContentContainer after linearLayout, not inside it.
            addSimilarItems(linearLayout);

            // Posted so it runs after layout, when measured heights are set. With a subtitle the
            // target y is its height, e.g. a 120 px subtitle gives smoothScrollTo(0, 120);
            // otherwise it is the whole container's height.
            mScrollView.post(new Runnable() {
                public void run() {
                    if(text != null) {
                        mScrollView.smoothScrollTo(0,  text.getMeasuredHeight());
                    } else {
                        mScrollView.smoothScrollTo(0, mContentContainer.getMeasuredHeight());
                    }
                }
            });
        }
    }

    private void addSimilarItems(ViewGroup container) {
        final List<NewsItem> simmilarList = mNewsItem.getSimmilarItems();
        // A null or empty list adds nothing, and the wrapper's similar adapter and list stay
        // unset.
        if (simmilarList != null && !simmilarList.isEmpty()) {
            View simmliarItemContainer = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_detail_list, container, false);
            mSimmilarList = (OwnRecyclerView) simmliarItemContainer.findViewById(R.id.fragment_detail_list);
            // Divider thickness is 1 dp converted to pixels, e.g. 3 px at display density 3.
            mSimmilarList.addItemDecoration(
                    new DividerItemDecoration(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, mFragment.getResources().getDisplayMetrics())));
            mSimmilarList.setLayoutManager(new LinearLayoutManager(mFragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            // Blocks the item views from taking focus.
            mSimmilarList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            mSimilarAdapter = new DetailNewsAdapter(mFragment.getActivity(), mNewsItem.getSimmilarItems(), mOnItemClick);

            mSimilarAdapter.postPoseAds();

            mSimmilarList.setAdapter(mSimilarAdapter);

            mContentContainer.addView(simmliarItemContainer);
            // Both are handed to the wrapper, so code holding the wrapper can reach the list and
            // its adapter.
            mFragmentWrapper.setSimilarItemAdapter(mSimilarAdapter);
            mFragmentWrapper.setSimilarItemList(mSimmilarList);
        }
    }

    private void addQuizAndVoting(ViewGroup container) {
        // Set when a quiz or a voting is present; only then is a white spacer appended after them.
        boolean spacerBottom = false;
        if(mNewsItem.getQuiz() != null && mNewsItem.getQuiz().getQuizItem() != null) {
            // The quiz view is not added with addView here; QuizLayout receives the container and
            // the true flag itself.
            QuizLayout quizLayout = new QuizLayout(mNewsItem.getQuiz().getQuizItem(), container, true);
            quizLayout.setNewsItem(mNewsItem);
            spacerBottom = true;
        }

        if(mNewsItem.getVoting() != null) {
            // The voting view starts in mVotingState and is added to the container directly.
            mVotingLayout = new VotingLayout(mFragment.getActivity(), container, mNewsItem.getVoting().getVotingResponse(), mVotingState);
            container.addView(mVotingLayout.getMainView());
            spacerBottom = true;
        }
        if(spacerBottom) {
            View spacer = new View(mFragment.getActivity());
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFragment.getResources().getDimensionPixelSize(R.dimen.news_detail_similarlist_spacer)));
            spacer.setBackgroundColor(Color.WHITE);
            container.addView(spacer);
        }
    }

    private void addAppScreenShots(ViewGroup container) {
        // Each of the two slots is added independently of the other; its link may be null.
        if(mNewsItem.getAppScreenshot1() != null) {
            addAppScreenshot(mNewsItem.getAppScreenshot1(), mNewsItem.getAppScreenshotLink1(), container);
        }

        if(mNewsItem.getAppScreenshot2() != null) {
            addAppScreenshot(mNewsItem.getAppScreenshot2(), mNewsItem.getAppScreenshotLink2(), container);
        }
    }

    private void addAppScreenshot(ImageItem img, ScreenshotLink link, ViewGroup linearLayout) {

        View appScreenshot = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_news_item_content_img_text, linearLayout, false);
        TextView txt = (TextView) appScreenshot.findViewById(R.id.layout_news_item_title);
        // The caption appears only when the link has both text and a URL; otherwise the title view
        // keeps the visibility from the layout.
        if(link != null && !TextUtils.isEmpty(link.getText()) && !TextUtils.isEmpty(link.getUrl())) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(link.getText());
        }

        ImageView imageView = (ImageView) appScreenshot.findViewById(R.id.layout_news_item_img);
        // Universal Image Loader loads the header-size image into the view asynchronously.
        ImageLoader.getInstance().displayImage(img.getUrl(mFragment.getResources(), ImageUrls.Size.HEADER), imageView);
        imageView.setOnClickListener(mAppScreenshotListener);
        // The link is stored under the image id key for mAppScreenshotListener; a null link makes
        // the click do nothing.
        imageView.setTag(R.id.layout_news_item_img, link);

        linearLayout.addView(appScreenshot);
    }

    private void addSubtitle(ViewGroup container) {
        // Assigned to the field so the scroll step can measure it.
        text = new TextView(mFragment.getActivity());
        text.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setBackgroundColor(Color.WHITE);
        int padding = mFragment.getResources().getDimensionPixelSize(R.dimen.text_padding);
        text.setPadding(padding, padding, padding, padding);
        // Needed for the spans in the text to react to taps; link taps are sent to urlCallback.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(OwnUrlSpan.fromHTML(mNewsItem.getSubtitle(), urlCallback));


        container.addView(text);
    }

    private void addImages(ViewGroup container) {
        List<ImageItem> images = mNewsItem.getImageGallery().getResult().getItems();

        if (images != null && !images.isEmpty()) {
            ViewGroup imageGroup = (ViewGroup) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_square_images, container, false);
            // Fills as many slots as both sides allow, e.g. 4 slots and 6 images fill 4, while 4
            // slots and 2 images fill 2.
            for (int i = 0; i < Math.min(imageGroup.getChildCount(), images.size()); i++) {
                ImageView iv = (ImageView) imageGroup.getChildAt(i);
                // The item and its index are stored under two resource keys; mImagesClick reads
                // the index back as an int.
                iv.setTag(R.layout.layout_square_images, images.get(i));
                iv.setTag(R.layout.layout_voting_item, i);
                iv.setClickable(true);
                iv.setOnClickListener(mImagesClick);
                ImageLoader.getInstance().displayImage(images.get(i).getUrl(mFragment.getResources(), ImageUrls.Size.SQUARED), new ImageViewWrapper(iv, R.array.detail_sqare_preview));
            }

            container.addView(imageGroup);
        }
    }


    private View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tapped view is mapped to its holder, and the item is taken at the holder's
            // adapter position.
            NewsAdapterRecycler.NewsHolder item = (NewsAdapterRecycler.NewsHolder) mSimmilarList.getChildViewHolder(v);

            // With no DetailCallback nothing happens, the gallery launch included.
            if (mCallback != null) {
                NewsItem toGoTo = (NewsItem) mSimilarAdapter.getItem(item.getAdapterPosition());
                // Articles are tracked and passed to the callback; special galleries open at index
                // 0; other content types are ignored.
                switch (toGoTo.getContentType()) {
                    case NewsItem.TYPE_ARTICLE:
                        GoogleTrackingHelper.event(mFragment.getActivity(), GoogleTrackingHelper.SN.Artikel, "Artikel", "\u00c4hnliche Artikel", mNewsItem.getTitle(), mNewsItem.getNewsID());
                        mCallback.onSimilarClick(mFragment, toGoTo);
                        break;
                    case NewsItem.TYPE_SPECIALGALLERY:
                        GalleryActivity.startActivity(mFragment.getActivity(), 0, toGoTo, v, InternalUrlHandler.TYPE.SPECIAL_GALLERY);
                        break;
                }
            }
        }
    };

    private View.OnClickListener mImagesClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index comes from the tag set in addImages; the gallery opens this article at
            // that image.
            GoogleTrackingHelper.event(mFragment.getActivity(), GoogleTrackingHelper.SN.Artikel, "Artikel", "Gallerievorschau", mNewsItem.getTitle(), mNewsItem.getNewsID());
            GalleryActivity.startActivity(mFragment.getActivity(), (int) v.getTag(R.layout.layout_voting_item), mNewsItem, v, InternalUrlHandler.TYPE.ARTICLE_GALLERY);
        }
    };

    private void addContentText(ViewGroup container) {
        // Null content adds nothing. Type 0 becomes a plain headline, type 1 an HTML paragraph
        // with clickable spans; any other type is skipped.
        if (mNewsItem.getNewsContent() != null) {
            for (final NewsItemContentPart contentPart : mNewsItem.getNewsContent()) {
                if (contentPart.getContentType() == 0) {
                    TextView headline = (TextView) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_news_item_content_part_headline, container, false);
                    headline.setText(contentPart.getText());
                    headline.setMovementMethod(LinkMovementMethod.getInstance());

                    container.addView(headline);

                } else if (contentPart.getContentType() == 1) {
                    TextView paragraph = (TextView) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.layout_news_item_content_part_paragraph, container, false);
                    paragraph.setText(OwnUrlSpan.fromHTML(contentPart.getText(), urlCallback));
                    paragraph.setMovementMethod(LinkMovementMethod.getInstance());
                    container.addView(paragraph);
                }
            }
        }
    }

    private OwnUrlSpan.UrlSpanCallback urlCallback = new OwnUrlSpan.UrlSpanCallback() {
        @Override
        public void onUrlClick(OwnUrlSpan span, String url) {
            // Internal links are routed by type; ARTICLE and VIDEO_ARTICLE both open by id through
            // onSimilarClickId.
            if (InternalUrlHandler.isInternalUrl(url)) {
                switch (InternalUrlHandler.getLinkType(url)) {
                    case ARTICLE:
                        if (mCallback != null) {
                            mCallback.onSimilarClickId(mFragment, InternalUrlHandler.getId(url));
                        }
                        break;
                    case ARTICLE_GALLERY:
                        // The gallery item is built from the link's id and this article's
                        // categories.
                        NewsItem item = new NewsItem(InternalUrlHandler.getId(url), mNewsItem.getCategories());
                        if (mCallback != null) {
                            mCallback.onGalleryClick(mFragment, item, InternalUrlHandler.TYPE.ARTICLE_GALLERY);
                        }
                        // Category tracking runs even when mCallback is null.
                        AGOFTrackingHelper.trackCategories(mFragment.getActivity(), mNewsItem.getCategories());
                        break;
                    case SPECIAL_GALLERY:
                        NewsItem specialItem = new NewsItem(InternalUrlHandler.getId(url), mNewsItem.getCategories());
                        // The special gallery's title is taken from the span text.
                        specialItem.setTitle(span.getText());
                        if (mCallback != null) {
                            mCallback.onGalleryClick(mFragment, specialItem, InternalUrlHandler.TYPE.SPECIAL_GALLERY);
                        }
                        GoogleTrackingHelper.event(mFragment.getActivity(), GoogleTrackingHelper.SN.Special_Gallery, "Bildergalerie Spezial", "Link", specialItem.getTitle(), specialItem.getNewsID());
                        AGOFTrackingHelper.trackCategories(mFragment.getActivity(), mNewsItem.getCategories());
                        break;
                    case VIDEO_ARTICLE:
                        if (mCallback != null) {
                            mCallback.onSimilarClickId(mFragment, InternalUrlHandler.getId(url));
                        }
                        break;
                }
            } else if (url.startsWith("http")) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(Uri.parse(url));
                urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mFragment.getActivity().startActivity(urlIntent);
            }
        }
    };

    private View.OnClickListener mAppScreenshotListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the tag set by addAppScreenshot; a null tag means no action.
            ScreenshotLink link = (ScreenshotLink) v.getTag(R.id.layout_news_item_img);
            if(link != null) {
                // Reuses the link routing above with a span that carries the link's text.
                OwnUrlSpan span = new OwnUrlSpan(link.getUrl(), urlCallback);
                span.setText(link.getText());
                urlCallback.onUrlClick(span, link.getUrl());
            }
        }
    };


}
