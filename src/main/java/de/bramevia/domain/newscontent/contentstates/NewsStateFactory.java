/*
 * Chooses the first content state from the values in the fragment wrapper. The content type
 * selects the article or the video branch. Within a branch, a full item leads to the full-item
 * state; otherwise loading type TYPE_WITH_ID leads to the no-item state, and anything else leads
 * to the incomplete state. Every created state gets the same manager, wrapper and callbacks.
 */
package de.bramevia.domain.newscontent.contentstates;

import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.newsarticle.NewsArticleFullItemState;
import de.bramevia.domain.newscontent.contentstates.newsarticle.NewsArticleIncompleteItemState;
import de.bramevia.domain.newscontent.contentstates.newsarticle.NewsArticleNoItemState;
import de.bramevia.domain.newscontent.contentstates.videoarticle.VideoArcticleIncompleteState;
import de.bramevia.domain.newscontent.contentstates.videoarticle.VideoArticleFullItemState;
import de.bramevia.domain.newscontent.contentstates.videoarticle.VideoArticleNoItemState;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.fragments.NewsDetailFragment;
import de.bramevia.webapi.models.news.NewsItem;

/**
 * Factory to generate states for specific NewsItems
 */
public class NewsStateFactory implements IStateFactory
{
	private ContentStateManager mStateManager;
	private NewsFragmentWrapper mFragmentWrapper;
	private TaskSuccessCallback mSuccess;
	private TaskErrorCallback mError;

	public NewsStateFactory(ContentStateManager stateManager, NewsFragmentWrapper wrapper, TaskSuccessCallback success,
		TaskErrorCallback error)
	{
		mStateManager = stateManager;
		mFragmentWrapper = wrapper;
		mSuccess = success;
		mError = error;
	}

	@Override
	public BaseContentState getInitialState()
	{
		int contentType = mFragmentWrapper.getContentType();
		BaseContentState state = null;
		if(contentType == NewsItem.TYPE_ARTICLE)
		{
			state = getNewsArticleState();
		}
		else if(contentType == NewsItem.TYPE_VIDEO_ARTICLE)
		{
			state = getVideoArticleState();
		}
		else
		{
			// Any other content type also starts with the article no-item state, whose nextState
			// checks the type again later.
			state = new NewsArticleNoItemState(mFragmentWrapper, mStateManager, mSuccess, mError);
		}

		return state;
	}

	private BaseContentState getNewsArticleState()
	{
		BaseContentState state = null;
		NewsItem newsItem = mFragmentWrapper.getNewsItem();
		// Checked before the loading type, so a full item skips loading even when the loading type
		// is TYPE_WITH_ID. For example, an article with a partial item and loading type
		// TYPE_WITH_ID gets NewsArticleNoItemState.
		if(newsItem != null && newsItem.isFullItem())
		{
			state = new NewsArticleFullItemState(mFragmentWrapper, mSuccess, mError, mStateManager);
		}
		else if(mFragmentWrapper.getLoadingType() == NewsDetailFragment.TYPE_WITH_ID)
		{
			state = new NewsArticleNoItemState(mFragmentWrapper, mStateManager, mSuccess, mError);
		}
		else
		{
			state = new NewsArticleIncompleteItemState(mFragmentWrapper, mSuccess, mError, mStateManager);
		}

		return state;
	}

	private BaseContentState getVideoArticleState()
	{
		BaseContentState state = null;
		NewsItem newsItem = mFragmentWrapper.getNewsItem();
		if(newsItem != null && newsItem.isFullItem())
		{
			// The state constructors take their arguments in different orders (the video states
			// take the manager first), so check each one when adding a state.
			state = new VideoArticleFullItemState(mStateManager, mFragmentWrapper, mSuccess, mError);
		}
		else if(mFragmentWrapper.getLoadingType() == NewsDetailFragment.TYPE_WITH_ID)
		{
			state = new VideoArticleNoItemState(mStateManager, mFragmentWrapper, mSuccess, mError);
		}
		else
		{
			state = new VideoArcticleIncompleteState(mStateManager, mFragmentWrapper,  mSuccess, mError);
		}

		return state;
	}
}
