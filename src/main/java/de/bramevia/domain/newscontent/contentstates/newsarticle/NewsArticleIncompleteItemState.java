/*
 * Builds an article from partial data. It shows the image and an animated header, then loads the
 * full item. It hands the same header task on to NewsArticleItemLoadedState, which adds the
 * content.
 */
package de.bramevia.domain.newscontent.contentstates.newsarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.tasks.header.AnimatedHeaderTask;
import de.bramevia.domain.newscontent.tasks.image.ImageTask;
import de.bramevia.domain.newscontent.tasks.loading.NewsLoaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * State if we only got an incomplete item (image and base data)
 */
public class NewsArticleIncompleteItemState extends BaseContentState
{
	private ImageTask mImageTask;
	private AnimatedHeaderTask mAnimatedHeaderTask;
	private NewsLoaderTask mNewsLoaderTask;

	public NewsArticleIncompleteItemState(NewsFragmentWrapper wrapper, TaskSuccessCallback success,
		TaskErrorCallback error, ContentStateManager stateManager)
	{
		super(stateManager, wrapper, success, error);
	}

	@Override
	protected Queue<BaseTask> addTasks()
	{
		mImageTask = new ImageTask(mFragmentWrapper, mSuccess, mError);
		mAnimatedHeaderTask = new AnimatedHeaderTask(mFragmentWrapper, mSuccess, mError, mFragmentWrapper.getHeadline(),
			mFragmentWrapper.getTitle());
		// Last in the queue, so loading starts only after the image and header tasks have reported
		// success.
		mNewsLoaderTask = new NewsLoaderTask(mFragmentWrapper, mSuccess, mError);

		Queue<BaseTask> queue = new LinkedList<>();
		queue.add(mImageTask);
		queue.add(mAnimatedHeaderTask);
		queue.add(mNewsLoaderTask);

		return queue;
	}

	@Override
	protected BaseContentState nextState()
	{
		// Passes the header task from the latest addTasks call. It would be null if nextState ran
		// before getContentTasks, but in the flow through NewsContentBuilder the tasks are fetched
		// before the state can complete.
		return new NewsArticleItemLoadedState(getStateManager(), mFragmentWrapper, mAnimatedHeaderTask,
			mSuccess, mError);
	}
}
