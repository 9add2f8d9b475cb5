/*
 * Holds the current content state and drives the moves between states. The constructor picks the
 * first state from the factory but builds nothing; displayContent starts the builder. Each
 * completed state calls updateState with its successor, which becomes current and is built in turn
 * until ContentVisible is reached. Errors from the builder and from the manager itself go to the
 * constructor's callback, or to the log when that callback is null.
 */
package de.bramevia.domain.newscontent.contentstates;

import android.util.Log;

import de.bramevia.domain.TaskErrorCallback;
import de.bramevia.domain.newscontent.NewsContentBuilder;
import de.bramevia.domain.newscontent.wrapper.NewsFragmentWrapper;

/**
 * Manager to manage different NewsContentStates
 */
public class ContentStateManager implements TaskErrorCallback
{
	private static final String TAG = ContentStateManager.class.getSimpleName();

	private NewsContentBuilder mContentBuilder;
	private IStateFactory mStateFactory;
	private TaskErrorCallback mError;
	private NewsFragmentWrapper mFragmentWrapper;

	private BaseContentState mCurrentState;

	/**
	 * Create a new manager
	 * @param newsFragmentWrapper all values of a newsfragment
	 * @param error a callback to handle errors
	 */
	public ContentStateManager(NewsFragmentWrapper newsFragmentWrapper, TaskErrorCallback error)
	{
		if(newsFragmentWrapper == null)
		{
			throw new IllegalArgumentException("NewsFragmentWrapper may not be null!");
		}

		mFragmentWrapper = newsFragmentWrapper;
		mContentBuilder = new NewsContentBuilder(this);
		mError = error;
		// The same builder is passed as success and as error callback, so tasks created by the
		// states report back to the builder that queued them.
		mStateFactory = new NewsStateFactory(this, mFragmentWrapper, mContentBuilder, mContentBuilder);
		mCurrentState = mStateFactory.getInitialState();
	}

	/**
	 * Build the content of the current state
	 */
	public void displayContent()
	{
		// The factory shown never returns either of these as the initial state, so this guard
		// rejects calls made once building has reached one of them.
		if((mCurrentState instanceof DefaultState) || (mCurrentState instanceof ContentVisible))
		{
			onError("displayContent - current state is default or content is already visible!");
		}
		else
		{
			updateContent();
		}
	}

	private void updateContent()
	{
		mContentBuilder.createContent(mCurrentState, mCurrentState);
	}

	/**
	 * Update to the new state
	 * @param newState the new BaseNewsState
	 */
	public void updateState(final BaseContentState newState)
	{
		if(newState == null)
		{
			onError("updateState - newState was null!");
		}
		else if(mCurrentState instanceof ContentVisible)
		{
			// Do nothing
		}
		else if(isDifferentState(newState))
		{
			mCurrentState = newState;
			updateContent();
		}
		else
		{
			onError("updateState - same state was already set! " + mCurrentState.getClass().getSimpleName());
		}
	}

	private void onError(final String errorMessage)
	{
		if(mError != null)
		{
			mError.error(errorMessage);
		}
		else
		{
			Log.e(TAG, "TaskErrorCallback was null!\n" + errorMessage);
		}
	}

	/**
	 * Compares runtime classes, not instances, so a new object of the current state's class counts
	 * as the same state.
	 */
	private boolean isDifferentState(BaseContentState newState)
	{
		Class<?> currentClass = mCurrentState.getClass();
		Class<?> newClass = newState.getClass();
		return !currentClass.equals(newClass);
	}

	public NewsFragmentWrapper getFragmentWrapper()
	{
		return mFragmentWrapper;
	}

	@Override
	public void error(String errorMessage)
	{
		onError(errorMessage);
	}
}
