/*
 * Base for the steps of building news content: each subclass supplies the tasks for its step and
 * the state that follows. The builder fetches the tasks, and when they have all succeeded it calls
 * onComplete. onComplete asks the ContentStateManager to switch to nextState().
 */
package de.bramevia.domain.newscontent.contentstates;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.NewsContentBuilder;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Base class for NewsContentStates
 */
public abstract class BaseContentState implements NewsContentBuilder.OnCompleteCallback
{
	private ContentStateManager mStateManager;
	private Queue<BaseTask> mContentTasks;

	protected TaskSuccessCallback mSuccess;
	protected TaskErrorCallback mError;
	protected NewsFragmentWrapper mFragmentWrapper;

	protected BaseContentState(ContentStateManager manager, NewsFragmentWrapper wrapper, TaskSuccessCallback success,
		TaskErrorCallback error)
	{
		mContentTasks = new LinkedList<>();
		mStateManager = manager;

		mFragmentWrapper = wrapper;
		mSuccess = success;
		mError = error;
	}

	protected void updateState(final BaseContentState newState)
	{
		// Without a manager the transition is silently dropped.
		if(mStateManager != null)
		{
			mStateManager.updateState(newState);
		}
	}

	/**
	 * Called on every getContentTasks call, so each call creates new task objects through
	 * addTasks. A null result becomes an empty queue, which the builder treats as complete at
	 * once.
	 */
	private void checkAndAddTasks()
	{
		Queue<BaseTask> tasks = addTasks();
		if(tasks != null)
		{
			mContentTasks = tasks;
		}
		else
		{
			mContentTasks = new LinkedList<>();
		}
	}

	@Override
	public void onComplete()
	{
		updateState(nextState());
	}

	protected ContentStateManager getStateManager()
	{
		return mStateManager;
	}

	protected abstract Queue<BaseTask> addTasks();

	protected abstract BaseContentState nextState();

	/**
	 * Get current content tasks
	 * @return a queue of tasks to build the current state ui
	 */
	public Queue<BaseTask> getContentTasks()
	{
		checkAndAddTasks();
		return mContentTasks;
	}
}
