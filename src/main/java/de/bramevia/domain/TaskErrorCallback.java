/*
 * Receives the failure message a task passes to BaseTask.error.
 */
package de.bramevia.domain;

public interface TaskErrorCallback {
	void error(String message);
}
