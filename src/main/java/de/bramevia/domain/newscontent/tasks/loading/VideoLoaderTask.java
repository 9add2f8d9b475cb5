/*
 * Requests the full video article for the wrapper's current news item id and stores it in the
 * shared fragment state. execute sends the request with this task as the Retrofit callback, and
 * success or failure later acts only while the fragment is still alive. A valid response makes the
 * content visible, stores the video item, flags the news item as fully loaded and reports
 * finished; anything else goes to error.
 */
package de.bramevia.domain.newscontent.tasks.loading;

import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.webapi.models.videoarticles.singlearticle.SingleVideoArticleMainResponse;
import de.bramevia.webapi.request.RequestHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Task loads for a given VideoItem the missing additional data from server and fills them into the state
 */
public class VideoLoaderTask extends LoaderTask implements Callback<SingleVideoArticleMainResponse>
{
    private NewsFragmentWrapper mFragmentWrapper;

    public VideoLoaderTask(NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback)
    {
        super(successCallback, errorCallback);
        mFragmentWrapper = fragmentWrapper;
    }

    @Override // Callback
    public void success(SingleVideoArticleMainResponse singleVideoArticleMainResponse, Response response)
    {
        // ignore the response once the fragment is gone
        if (RequestHelper.alive(mFragmentWrapper.getFragment()) == false)
        {
            return;
        }

        // A missing body, video item or video list is reported as an error instead of being
        // stored.
        if (singleVideoArticleMainResponse == null || singleVideoArticleMainResponse.getVideoItem() == null || singleVideoArticleMainResponse.getVideoItem().getVideos() == null)
        {
            error("VideoLoaderTask - success: Invalid Response for SingleVideoArticleMainResponse!");
        }
        else
        {
            mFragmentWrapper.getFragment().setContentVisible();

            // set videoItem into state
            mFragmentWrapper.setVideoItem(singleVideoArticleMainResponse.getVideoItem());
            mFragmentWrapper.getNewsItem().setFullItem(true);

            finished();
        }
    }

    @Override // Callback
    public void failure(RetrofitError retrofitError)
    {
        // ignore the error once the fragment is gone
        if (RequestHelper.alive(mFragmentWrapper.getFragment()) == false)
        {
            return;
        }

        error(retrofitError.getMessage());
    }

    @Override
    public void execute()
    {
        // The id is read from the state, so it must be set, or a news item stored, before execute;
        // the answer arrives asynchronously through success or failure.
        mRequester.getSingleVideoArticle(mFragmentWrapper.getNewsItemId(), this);
    }
}
