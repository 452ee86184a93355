package com.elneria.international.ThreadPoolExecutor;

import android.content.Context;

import com.elneria.international.internet.core.RequestEntity;

import java.util.concurrent.FutureTask;

/**
 * Wraps a callable and hands that callable a reference to this task. HttpCallable uses the
 * reference to check for cancellation.
 */
public class ComparableFutureTask<T> extends FutureTask<T> implements Comparable {

    /**
     * Defaults to true, so shutDownTask cancels the task unless the caller clears this flag.
     */
    private boolean isShutDownTask =true;

    /**
     * Set by cancel even after the callable has returned: an HttpCallable's call() returns once its
     * request is sent, and its answer, which this flag holds back, comes later.
     */
    private volatile boolean cancelled;

    public boolean isShutDownTask() {
        return isShutDownTask;
    }

    public void setShutDownTask(boolean shutDownTask) {
        isShutDownTask = shutDownTask;
    }

    public ComparableFutureTask(HttpCallable callable, RequestEntity requestEntity, Context context) {
        super(callable);
        callable.setFutureTask(this);
        callable.setRequestEntity(requestEntity);
        callable.setmContext(context);
    }

    public ComparableFutureTask(ElneriaCallable callable) {
        super(callable);
        callable.setFutureTask(this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return super.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return cancelled || super.isCancelled();
    }

    @Override
    public int compareTo(Object o) {
        return 0;
    }
}
