/*
 * Builds a queue of BaseTask objects for a given capacity; the queue type is left to each
 * implementation.
 */
package de.bramevia.domain;

import java.util.Queue;

public interface ITaskListFactory {
    Queue<BaseTask> create(int capacity);
}
