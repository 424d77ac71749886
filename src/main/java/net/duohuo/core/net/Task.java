/*
 * Callback that Net runs on the main thread with each reply.
 */
package net.duohuo.core.net;

public interface Task<T> {
    void onResult(T result);
}
