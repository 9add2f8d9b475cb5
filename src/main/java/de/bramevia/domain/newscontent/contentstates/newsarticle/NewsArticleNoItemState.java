/*
 * Starts with no usable item. It queues only the loader task and, once that succeeds, chooses the
 * next state from the content type.
 */
package de.bramevia.domain.newscontent.contentstates.newsarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.contentstates.DefaultState;
import de.bramevia.domain.newscontent.contentstates.videoarticle.VideoArcticleIncompleteState;
import de.bramevia.domain.newscontent.tasks.loading.NewsLoaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;
import de.bramevia.webapi.models.news.NewsItem;

import java.util.LinkedList;
import java.util.Queue;

/**
 * State if we don't have any relevant data for the current NewsItem
 */
public class NewsArticleNoItemState extends BaseContentState
{
	private NewsLoaderTask mNewsLoaderTask;

	public NewsArticleNoItemState(NewsFragmentWrapper wrapper, ContentStateManager stateManager,
		TaskSuccessCallback success, TaskErrorCallback error)
	{
		super(stateManager, wrapper, success, error);
	}

	@Override
	protected Queue<BaseTask> addTasks()
	{
		mNewsLoaderTask = new NewsLoaderTask(mFragmentWrapper, mSuccess, mError);

		Queue<BaseTask> queue = new LinkedList<>();
		queue.add(mNewsLoaderTask);

		return queue;
	}

	/**
	 * The content type is read when the state completes, not when it was created. An article
	 * continues with NewsArticleFullItemState, which queues image, header and content. A video
	 * article continues with VideoArcticleIncompleteState, and any other type ends in
	 * DefaultState.
	 */
	@Override
	protected BaseContentState nextState()
	{
		BaseContentState newState = null;
		if(mFragmentWrapper.getContentType() == NewsItem.TYPE_ARTICLE)
		{
			// The constructor orders differ: NewsArticleFullItemState takes the manager last,
			// while the video state takes it first.
			newState =  new NewsArticleFullItemState(mFragmentWrapper, mSuccess, mError, getStateManager());
		}
		else if(mFragmentWrapper.getContentType() == NewsItem.TYPE_VIDEO_ARTICLE)
		{
			newState =  new VideoArcticleIncompleteState(getStateManager(), mFragmentWrapper, mSuccess, mError);
		}
		else
		{
			newState =  new DefaultState(getStateManager(), mFragmentWrapper);
		}

		return newState;
	}
}
