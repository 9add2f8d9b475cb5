package de.bramevia.domain.newscontent.contentstates;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Default state to display the base news item without any content
 */
public class DefaultState extends BaseContentState
{
	@SuppressWarnings("unused")
	private static final String TAG = DefaultState.class.getSimpleName();

	/**
	 * Has no tasks, so it completes at once. Returning itself as the next state makes the manager
	 * report a same-state error.
	 */
	public DefaultState(ContentStateManager manager, NewsFragmentWrapper wrapper)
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
