/*
 * Gives the loader tasks and the fragment one object for a news detail screen. Item data and video
 * lookups are delegated to NewsFragmentStateWrapper, while views, the fragment and lifecycle
 * events go to NewsFragmentLayoutWrapper. The state wrapper is passed in the constructor, but the
 * layout wrapper arrives only through setLayoutWrapper. That call therefore has to come before any
 * view, fragment, similar-list or lifecycle method. The text getters read the stored news item
 * directly and need one to be set.
 */
package de.bramevia.domain.newscontent.wrapper;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import de.bramevia.adapter.NewsAdapterRecycler;
import de.bramevia.fragments.ViewSwitcherFragment;
import de.bramevia.views.ObservableScrollView;
import de.bramevia.views.OwnRecyclerView;
import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.image.ImageUrls;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.news.NewsItemContentPart;
import de.bramevia.webapi.models.videoarticles.Video;
import de.bramevia.webapi.models.videoarticles.VideoItem;

import java.util.List;

public class NewsFragmentWrapper
{
    private NewsFragmentStateWrapper mStateWrapper;
    private NewsFragmentLayoutWrapper mLayoutWrapper;

    public NewsFragmentWrapper(NewsFragmentStateWrapper stateWrapper)
    {
        if (stateWrapper != null)
        {
            mStateWrapper = stateWrapper;
        }
    }

    public void setLayoutWrapper(NewsFragmentLayoutWrapper layoutWrapper)
    {
        mLayoutWrapper = layoutWrapper;
    }

    /**
     * The loader tasks check this fragment's liveness before applying any response.
     */
    public ViewSwitcherFragment getFragment()
    {
        return mLayoutWrapper.getFragment();
    }

    public ViewGroup getContentContainer()
    {
        return mLayoutWrapper.getContentContainer();
    }

    public ObservableScrollView getScrollView()
    {
        return mLayoutWrapper.getScrollView();
    }

    public void setNewsItem(NewsItem newsItem)
    {
        mStateWrapper.setNewsItem(newsItem);
    }

    public void setNewsItemId(int newsItemId)
    {
        mStateWrapper.setNewsItemId(newsItemId);
    }

    public void setTracked(boolean tracked)
    {
        mStateWrapper.setTracked(tracked);
    }

    public void setVotingState(int votingState)
    {
        mStateWrapper.setVotingState(votingState);
    }

    public int getLoadingType()
    {
        return mStateWrapper.getLoadingType();
    }

    public int getNewsItemId()
    {
        return mStateWrapper.getNewsItemId();
    }

    public NewsItem getNewsItem()
    {
        return mStateWrapper.getNewsItem();
    }

    /**
     * Same rule as in the state wrapper: returns -1 while no news item is stored.
     */
    public int getContentType()
    {
        return mStateWrapper.getNewsItem() != null ? mStateWrapper.getNewsItem().getContentType() : -1;
    }

    public boolean isTracked()
    {
        return mStateWrapper.isTracked();
    }

    public int getVotingState()
    {
        return mStateWrapper.getVotingState();
    }

    public ImageItem getImageItem()
    {
        return mStateWrapper.getNewsItem().getImage();
    }

    public String getCopyRightString()
    {
        return mStateWrapper.getNewsItem().getImage().getCopyright();
    }

    public String getHeadline()
    {
        return getNewsItem().getHeadline();
    }

    public String getTitle()
    {
        return getNewsItem().getTitle();
    }

    public String getSubtitle()
    {
        return getNewsItem().getSubtitle();
    }

    public String getText()
    {
        return getNewsItem().getText();
    }

    //getting VideoItem Content
//-------------------------------------------------------------------------------------------
    public List<NewsItemContentPart> getVideoItemTextParts()
    {
        return getVideoItem().getTextParts();
    }

    public VideoItem getVideoItem()
    {
        return mStateWrapper.getVideoItem();
    }

    /**
     * The numeric video item id is returned as text.
     */
    public String getVideoItemId()
    {
        return String.valueOf(getVideoItem().getVideoItemID());
    }

    public void setVideoItem(VideoItem item)
    {
        mStateWrapper.setVideoItem(item);
    }

    /**
     * Returns the secure link of the Vimeo video's HLS file, or an empty string when there is
     * none.
     */
    public String getVideoStreamUrl()
    {
        return mStateWrapper.getVideoUrl(Video.Player.VIMEO);
    }

    /**
     * Uses the full display width in pixels from the scroll view's resources. On a 1080-pixel-wide
     * display, the first picture at least 1080 wide is chosen; if none is, the closest picture
     * whose width differs by less than 1080 is chosen.
     */
    public String getVideoImageUrl()
    {
        DisplayMetrics metrics = getScrollView().getResources().getDisplayMetrics();
        return mStateWrapper.getVideoImageUrlForWidth(Video.Player.VIMEO, metrics.widthPixels);
    }

    public String getVideoId(Video.Player player)
    {
        return mStateWrapper.getVideoId(player);
    }

//-------------------------------------------------------------------------------------------
//End VideoItem content ------------------------------------------------------------------------------------


    public void setSimilarItemAdapter(NewsAdapterRecycler adapter)
    {
        mLayoutWrapper.setSimilarAdapter(adapter);
    }

    public void setSimilarItemList(OwnRecyclerView recyclerList)
    {
        mLayoutWrapper.setSimmilarList(recyclerList);
    }

    /**
     * Picks the gallery-size URL of the news item's image for the given resources.
     */
    public String getImageUrl(Resources resources)
    {
        return getImageItem().getUrl(resources, ImageUrls.Size.GALLERY);
    }

    /**
     * Lifecycle calls reach only the similar-items adapter, and only once it has been set through
     * setSimilarItemAdapter.
     */
    public void onResume()
    {
        mLayoutWrapper.onResume();
    }

    public void onPause()
    {
        mLayoutWrapper.onPause();
    }

    public void onDestroy()
    {
        mLayoutWrapper.onDestroy();
    }


}
