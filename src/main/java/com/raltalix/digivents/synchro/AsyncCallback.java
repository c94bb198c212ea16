/*
 * Receives the end of an async task: notifyComplete with its value, or notifyError with its
 * failure.
 */
package com.raltalix.digivents.synchro;

public interface AsyncCallback<T> {
    void notifyComplete(T result);

    void notifyError(Exception e);
}
