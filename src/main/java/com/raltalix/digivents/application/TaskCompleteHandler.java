package com.raltalix.digivents.application;

import android.os.Handler;
import android.os.Looper;

/**
 * Called from a worker thread; success, error and complete run on the main thread, in that order.
 */
public abstract class TaskCompleteHandler<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected abstract void success(T result);

    protected void error(Exception e) {
    }

    protected void complete() {
    }

    public void notifySuccess(final T result) {
        handler.post(() -> success(result));
    }

    public void notifyError(final Exception e) {
        handler.post(() -> error(e));
    }

    public void notifyComplete() {
        handler.post(this::complete);
    }
}
