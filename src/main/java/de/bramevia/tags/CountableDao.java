/*
 * Abstraction for reading and writing one whole data object of type T.
 */
package de.bramevia.tags;

public interface CountableDao<T> {

    Class<T> getGenericClass();

    T read();

    void write(T data);
}
