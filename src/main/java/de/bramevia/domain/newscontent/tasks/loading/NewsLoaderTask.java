package de.bramevia.domain.newscontent.tasks.loading;

import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.webapi.models.news.detail.NewsDetailMainResponse;
import de.bramevia.webapi.request.RequestHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Task loads for a given NewsItem the missing additional data from server and fills them into the state
 */
public class NewsLoaderTask extends LoaderTask implements Callback<NewsDetailMainResponse>
{
    private NewsFragmentWrapper mFragmentWrapper;

    public NewsLoaderTask(NewsFragmentWrapper fragmentWrapper, TaskSuccessCallback successCallback, TaskErrorCallback errorCallback)
    {
        super(successCallback, errorCallback);
        mFragmentWrapper = fragmentWrapper;
    }

    /**
     * Retrofit calls this for the request started in execute(). The alive check must stay first so
     * a closed fragment is never touched or reported to.
     */
    @Override // Callback
    public void success(NewsDetailMainResponse newsDetailMainResponse, Response response)
    {
        // ignore the response once the fragment is gone
        if (RequestHelper.alive(mFragmentWrapper.getFragment()) == false)
        {
            return;
        }

        // check response got to be valid
        if (newsDetailMainResponse == null || newsDetailMainResponse.getResult() == null || newsDetailMainResponse.getResult().getNewsItem() == null)
        {
            // A missing result or news item at any level counts as failure; finished() is then not
            // called.
            error("NewsLoaderTask - success: Invalid Response for NewsDetailMainResponse!");
        }
        else
        {
            mFragmentWrapper.getFragment().setContentVisible();

            // set newsItem into state
            mFragmentWrapper.setNewsItem(newsDetailMainResponse.getResult().getNewsItem());
            // Reads the item back via the wrapper; setNewsItem ignores null, which the check above
            // already excludes, so the stored item is the one just received.
            mFragmentWrapper.getNewsItem().setFullItem(true);


            // task successfully finished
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
        // Loads by the id held in the state; the answer arrives later in success or failure.
        mRequester.getNewsDetail(mFragmentWrapper.getNewsItemId(), this);
    }


}
