/*
 * Base for callback-driven tasks. A caller runs tryExecute, and subclasses override execute and
 * later call finished or error, which pass on to the callbacks given at construction. Any
 * Exception thrown from execute is turned into an error callback.
 */
package de.bramevia.domain;

import android.util.Log;

public abstract class BaseTask {
	private static final String TAG = BaseTask.class.getSimpleName();

	protected TaskSuccessCallback mSuccess;
	protected TaskErrorCallback mError;


  protected BaseTask(TaskSuccessCallback success, TaskErrorCallback error) {
		mSuccess = success;
		mError   = error;
	}

	/**
	 * Catches Exception only; Errors still propagate. The message gets a fixed prefix, so it is
	 * never null here.
	 */
	public void tryExecute() {
		try {
			execute();
		} catch (Exception e) {
			error("tryExecute - Exception: " + e.getMessage());
		}
	}

	/**
	 * The default completes at once with success after logging, so a subclass that does not
	 * override still ends its task.
	 */
	protected void execute() {
		Log.e(TAG,"Nothing to do... execute() was propably not implemented!");
		finished();
	}

	protected void finished() {
		if (mSuccess != null) {
			mSuccess.success();
		} else {
			Log.e(TAG,"success - TaskSuccessCallback was null!");
		}
	}

	/**
	 * Forwards only when both callback and message are non-null; otherwise it logs, naming the
	 * callback first when both are null.
	 */
	protected void error(String errorMessage) {
		if (mError != null && errorMessage != null) {
			mError.error(errorMessage);
		} else {
			String s = (mError == null) ? "TaskErrorCallback" : "errorMessage";
			Log.e(TAG,"error - " + s + " was null!\n" + errorMessage);
		}
	}
}
