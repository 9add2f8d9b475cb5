/*
 * Notified without arguments when a task calls BaseTask.finished.
 */
package de.bramevia.domain;

public interface TaskSuccessCallback {
	void success();
}
