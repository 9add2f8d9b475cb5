/*
 * Runs after the loading step of NewsArticleIncompleteItemState. It queues only the content task,
 * reusing the animated header task from that step, and then moves to ContentVisible.
 */
package de.bramevia.domain.newscontent.contentstates.newsarticle;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;
import de.bramevia.domain.newscontent.contentstates.ContentStateManager;
import de.bramevia.domain.newscontent.contentstates.ContentVisible;
import de.bramevia.domain.newscontent.tasks.content.NewsContent;
import de.bramevia.domain.newscontent.tasks.header.HeaderTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * State after the content has been loaded successfully
 */
public class NewsArticleItemLoadedState extends BaseContentState
{
	private NewsContent mNewsContentTask;
	private HeaderTask mAnimatedHeaderTask;

	/**
	 * Protected, so only this package (here NewsArticleIncompleteItemState) or subclasses can
	 * create it.
	 */
	protected NewsArticleItemLoadedState(ContentStateManager stateManager, NewsFragmentWrapper wrapper,
		HeaderTask animatedHeaderTask, TaskSuccessCallback success, TaskErrorCallback error)
	{
		super(stateManager, wrapper, success, error);
		mAnimatedHeaderTask = animatedHeaderTask;
	}

	@Override
	protected Queue<BaseTask> addTasks()
	{
		// The header task is not queued again here, since the previous state already queued it; it
		// is only handed to the content task.
		mNewsContentTask = new NewsContent(mFragmentWrapper, mAnimatedHeaderTask, mSuccess, mError);

		Queue<BaseTask> queue = new LinkedList<>();
		queue.add(mNewsContentTask);

		return queue;
	}

	@Override
	protected BaseContentState nextState()
	{
		return new ContentVisible(getStateManager(), mFragmentWrapper);
	}
}
