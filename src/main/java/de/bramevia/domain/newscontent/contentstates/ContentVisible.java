package de.bramevia.domain.newscontent.contentstates;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * The ContentVisible state (finish state)
 */
public class ContentVisible extends BaseContentState
{
	@SuppressWarnings("unused")
	private static final String TAG = ContentVisible.class.getSimpleName();

	/**
	 * No callbacks are needed because there are no tasks. The empty queue completes at once, and
	 * the manager ignores the update to itself.
	 */
	public ContentVisible(ContentStateManager manager, NewsFragmentWrapper wrapper)
	{
		super(manager, wrapper, null, null);
	}

	@Override
	protected Queue<BaseTask> addTasks()
	{
		// No tasks to be added
		return new LinkedList<>();
	}

	@Override
	protected BaseContentState nextState()
	{
		// Final state - no more states after that
		return this;
	}
}
