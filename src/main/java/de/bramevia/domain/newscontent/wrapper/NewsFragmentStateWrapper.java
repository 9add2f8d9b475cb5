/*
 * Keeps the state of one news detail screen: the loaded news and video items, the item id, the
 * tracking and voting values and the loading type. The id can be set on its own before loading and
 * is replaced by the news item's id when an item is stored. The video helpers search the video
 * item's list for the requested player and pick a stream file or a preview image from its
 * parameters. They return an empty string when nothing matches.
 */
package de.bramevia.domain.newscontent.wrapper;

import android.text.TextUtils;

import de.bramevia.webapi.models.image.ImageItem;
import de.bramevia.webapi.models.news.NewsItem;
import de.bramevia.webapi.models.videoarticles.File;
import de.bramevia.webapi.models.videoarticles.Parameters;
import de.bramevia.webapi.models.videoarticles.Size;
import de.bramevia.webapi.models.videoarticles.Video;
import de.bramevia.webapi.models.videoarticles.VideoItem;

import java.util.Iterator;
import java.util.List;

public class NewsFragmentStateWrapper
{
    private NewsItem mNewsItem;
    private VideoItem mVideoItem;

    private int mNewsItemId;

    private boolean mTracked;
    private int mVotingState;

    private int mLoadingType;

    private Video snackTvVideo;

    public NewsFragmentStateWrapper(int loadingType)
    {
        mTracked = false;
        mLoadingType = loadingType;

    }

    /**
     * A null item is ignored, so the previous item and id are kept.
     */
    public void setNewsItem(NewsItem newsItem)
    {
        if (newsItem != null)
        {
            mNewsItem = newsItem;
            mNewsItemId = mNewsItem.getNewsID();
        }
    }

    public VideoItem getVideoItem()
    {
        return mVideoItem;
    }

    public void setVideoItem(VideoItem item)
    {
        mVideoItem = item;
    }


    public void setNewsItemId(int newsItemId)
    {
        mNewsItemId = newsItemId;
    }

    public void setTracked(boolean tracked)
    {
        mTracked = tracked;
    }

    public void setVotingState(int votingState)
    {
        mVotingState = votingState;
    }

    public int getLoadingType()
    {
        return mLoadingType;
    }

    public int getNewsItemId()
    {
        return mNewsItemId;
    }

    public NewsItem getNewsItem()
    {
        return mNewsItem;
    }

    /**
     * Returns -1 while no news item is stored.
     */
    public int getContentType()
    {
        return mNewsItem != null ? mNewsItem.getContentType() : -1;
    }

    public boolean isTracked()
    {
        return mTracked;
    }

    public int getVotingState()
    {
        return mVotingState;
    }

    public ImageItem getImageItem()
    {
        return mNewsItem.getImage();
    }

    public String getCopyRightString()
    {
        return mNewsItem.getImage().getCopyright();
    }


    /**
     * Returns the id of the first video whose player matches, or an empty string; the video item
     * must already be set.
     */
    public String getVideoId(Video.Player player)
    {
        List<Video> videos = getVideoItem().getVideos();
        if (videos != null)
        {
            for (Video video : videos)
            {
                if (video.getPlayer() == player)
                {
                    return video.getVideoID();
                }
            }
        }
        return "";
    }

    /**
     * Only the HLS file counts; when there is none, the result is an empty string rather than
     * null.
     */
    public String getVideoUrl(Video.Player player)
    {
        File videoFile = getVideoFileForQuality(player, File.Quality.HLS);
        return videoFile != null ? videoFile.getLinkSecure() : "";
    }

    /**
     * Prefers the first picture at least as wide as requested and falls back to the closest width
     * when none is that wide.
     */
    public String getVideoImageUrlForWidth(Video.Player player, int width)
    {
        String imageUrl = getImageUrlForMinWidth(player, width);
        if (TextUtils.isEmpty(imageUrl))
        {
            imageUrl = getNearestImageUrl(player, width);
        }
        return imageUrl;
    }

    /**
     * Takes the first size in list order that is wide enough, not the smallest such size. For
     * sizes 640, 1280 and 1920 and a minWidth of 1080, it returns the 1280 link. The sizes of
     * every video with a matching player are searched in turn.
     */
    private String getImageUrlForMinWidth(Video.Player player, int minWidth)
    {
        List<Video> videos = getVideoItem().getVideos();
        if (videos != null)
        {
            for (Video video : videos)
            {
                if (video.getPlayer() == player)
                {
                    Parameters videoParameters = video.getParameters();
                    if (videoParameters != null && videoParameters.getPictures() != null)
                    {
                        List<Size> sizes = videoParameters.getPictures().getSizes();
                        if (sizes != null)
                        {
                            for (Size size : sizes)
                            {
                                if (size.getWidth() >= minWidth)
                                {
                                    return size.getLink();
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    private String getNearestImageUrl(Video.Player player, int width)
    {
        Size nearestSize = null;
        // Starting the best difference at width means only sizes whose difference is below the
        // requested width qualify, and ties keep the earlier size. For width 1080 with sizes 720
        // and 640, the differences are 360 and 440, so 720 is picked.
        int nearestRes = width;

        List<Video> videos = getVideoItem().getVideos();
        if (videos != null)
        {
            for (Video video : videos)
            {
                if (video.getPlayer() == player)
                {
                    Parameters videoParameters = video.getParameters();
                    if (videoParameters != null && videoParameters.getPictures() != null)
                    {
                        List<Size> sizes = videoParameters.getPictures().getSizes();
                        if (sizes != null)
                        {
                            for (int i = 0; i < sizes.size(); i++)
                            {
                                Size size = sizes.get(i);
                                if (size != null)
                                {
                                    int resDifference = Math.abs(width - size.getWidth());
                                    if (resDifference < nearestRes)
                                    {
                                        nearestSize = size;
                                        nearestRes = resDifference;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return nearestSize == null ? "" : nearestSize.getLink();

    }

    /**
     * Returns the first file of the given quality across all matching videos, or null when none
     * exists.
     */
    private File getVideoFileForQuality(Video.Player player, File.Quality quality)
    {
        List<Video> videos = getVideoItem().getVideos();
        if (videos != null)
        {
            for (Video video : videos)
            {
                if (video.getPlayer() == player)
                {
                    Parameters videoParameters = video.getParameters();
                    if (videoParameters != null && videoParameters.getFiles() != null)
                    {
                        for (File file : videoParameters.getFiles())
                        {
                            if (file.getQuality() == quality)
                            {
                                return file;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

}
