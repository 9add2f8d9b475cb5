/*
 * Runs one state's tasks one after another and tells the state when the queue is empty.
 * createContent takes the state's freshly built queue and starts the first task. Each later task
 * starts only when success() is called; ContentStateManager hands this builder to the states'
 * tasks as both their success and their error callback. Errors are passed on to the constructor's
 * callback and do not advance the queue.
 */
package de.bramevia.domain.newscontent;

import android.util.Log;

import de.bramevia.domain.BaseTask;
import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.TaskSuccessCallback;
import de.bramevia.domain.newscontent.contentstates.BaseContentState;

import java.util.Queue;

/**
 * Build News Content defined by the current state
 */
public class NewsContentBuilder implements TaskErrorCallback, TaskSuccessCallback
{
	private static final String TAG = NewsContentBuilder.class.getSimpleName();

	private OnCompleteCallback mCompleteCallback;
	/**
	 * Replaced on every createContent call, so any tasks left from the previous state are dropped.
	 */
	private Queue<BaseTask> mTasks;

	private TaskErrorCallback mError;

	public NewsContentBuilder(TaskErrorCallback errorCallback)
	{
		mError = errorCallback;
	}

	/**
	 * Create news content defined by the current defined state
	 * @param state the current state for building the content
	 * @param callback an optional callback on completion
	 */
	public void createContent(BaseContentState state, OnCompleteCallback callback)
	{
		mCompleteCallback = callback;
		mTasks = state.getContentTasks();

		if(mTasks != null)
		{
			nextTask();
		}
		else
		{
			onError("No tasks to process!");
		}
	}

	private void nextTask()
	{
		// An empty queue fires the completion callback at once, so a state whose addTasks returns
		// no tasks completes immediately.
		if(mTasks.size() > 0)
		{
			BaseTask nextTask = mTasks.poll();
			if(nextTask != null)
			{
				Log.i(TAG, "NextTask: " + nextTask.getClass().getSimpleName());
				nextTask.tryExecute();
			}
			else
			{
				onError("Task was null!");
			}
		}
		else if(mCompleteCallback != null)
		{
			mCompleteCallback.onComplete();
		}
	}

	private void onError(final String errorMessage)
	{
		if(mError != null)
		{
			mError.error(errorMessage);
		}
	}

	@Override
	public void error(String errorMessage)
	{
		onError(errorMessage);
	}

	@Override
	public void success()
	{
		nextTask();
	}

	public interface OnCompleteCallback
	{
		void onComplete();
	}
}
