/*
 * Runs tasks on a ThreadPoolExecutor fed by a priority queue and can stop workers from starting
 * new tasks. pause sets a flag under pauseLock, and each worker checks it in beforeExecute and
 * waits on the unpaused condition. resume clears the flag and wakes every waiter. Tasks already
 * running carry on.
 */
package com.elneria.international.ThreadPoolExecutor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The pool behind PicThreadPoolExecutor. pause holds back tasks not yet started until resume.
 */
public class PicPausableThreadPoolExecutor extends ThreadPoolExecutor {

    private boolean isPaused;
    private final ReentrantLock pauseLock = new ReentrantLock();
    private final Condition unpaused = pauseLock.newCondition();

    public PicPausableThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                         TimeUnit unit, PriorityBlockingQueue<Runnable> workQueue) {
        // The priority queue is unbounded, so the standard pool never grows past corePoolSize.
        // maximumPoolSize still must not be below it, or the constructor throws.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            while (isPaused) {
                unpaused.await();
            }
        } catch (InterruptedException ie) {
            // An interrupt ends the wait and the interrupt flag is restored on the worker, so the
            // task then runs even though the pool is paused.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    public void pause() {
        pauseLock.lock();
        try {
            isPaused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        pauseLock.lock();
        try {
            isPaused = false;
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    public boolean isPaused() {
        return isPaused;
    }
}
