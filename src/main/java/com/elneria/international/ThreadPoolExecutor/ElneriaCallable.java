package com.elneria.international.ThreadPoolExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A pool task: run works on a pool thread, and its result reaches duUi on the main thread. Once
 * the owning task is cancelled, duUi is not called.
 */
public abstract class ElneriaCallable<T> implements Callable<T> {

    private FutureTask futureTask;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public FutureTask getFutureTask() {
        return futureTask;
    }

    public void setFutureTask(FutureTask futureTask) {
        this.futureTask = futureTask;
    }

    /**
     * Runs on the pool thread.
     */
    public abstract T run();

    /**
     * Runs on the main thread with what run returned.
     */
    public abstract void duUi(T result);

    private boolean isCancelled() {
        return futureTask != null && futureTask.isCancelled();
    }

    @Override
    public T call() {
        final T result = run();
        if (!isCancelled()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCancelled()) {
                        duUi(result);
                    }
                }
            });
        }
        return result;
    }
}
