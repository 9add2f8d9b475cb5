/*
 * Builds an article whose data is complete. It queues the image, a non-animated header and the
 * article content, which the builder runs in that order, and then moves to ContentVisible.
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
import de.bramevia.domain.newscontent.tasks.header.NotAnimatedHeaderTask;
import de.bramevia.domain.newscontent.tasks.image.ImageTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * State if we have all data of the current NewsItem
 */
public class NewsArticleFullItemState extends BaseContentState
{
	/**
	 * Reassigned on every addTasks call, so they hold the tasks of the most recent queue.
	 */
	private ImageTask mImageTask;
	private HeaderTask mHeaderTask;
	private NewsContent mNewsContentTask;

	public NewsArticleFullItemState(NewsFragmentWrapper wrapper, TaskSuccessCallback success, TaskErrorCallback error,
		ContentStateManager stateManager)
	{
		super(stateManager, wrapper, success, error);
	}

	@Override
	protected Queue<BaseTask> addTasks()
	{
		mImageTask = new ImageTask(mFragmentWrapper, mSuccess, mError);
		mHeaderTask = new NotAnimatedHeaderTask(mFragmentWrapper, mSuccess, mError,
			mFragmentWrapper.getHeadline(), mFragmentWrapper.getTitle());

		// The content task receives the header task created just above, so both refer to the same
		// header instance.
		mNewsContentTask = new NewsContent(mFragmentWrapper, mHeaderTask, mSuccess, mError);

		Queue<BaseTask> queue = new LinkedList<>();
		queue.add(mImageTask);
		queue.add(mHeaderTask);
		queue.add(mNewsContentTask);

		return queue;
	}

	@Override
	protected BaseContentState nextState()
	{
		// Each completion creates a new ContentVisible; the manager stops taking updates once one
		// is current.
		return new ContentVisible(getStateManager(), mFragmentWrapper);
	}
}
