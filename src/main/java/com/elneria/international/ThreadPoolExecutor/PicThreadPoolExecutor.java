/*
 * Runs ElneriaCallable and HttpCallable tasks on a shared PicPausableThreadPoolExecutor, or after
 * a delay on a shared three-thread scheduler. It keeps per-key lists of their
 * ComparableFutureTasks so shutDownTask can cancel all tasks registered under one key, usually an
 * Activity's toString(). getThreadPooll creates the single instance lazily with double-checked
 * locking. The no-arg constructor passes 5 core threads, 10 maximum, a 2-second keep-alive and the
 * static PriorityBlockingQueue, which every instance built that way shares. Request methods check
 * connectivity first and report failure through the callable's onError on the caller's thread.
 */
package com.elneria.international.ThreadPoolExecutor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.elneria.common.utils.ElneriaLog;
import com.elneria.international.R;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PicThreadPoolExecutor {

    private static int corePoolSize = 5;//核心池的大小
    private static int maximumPoolSize = 10;//线程池最大线程数
    private static long keepAliveTime = 2;//表示线程没有任务执行时最多保持多久时间会终止
    private static TimeUnit unit = TimeUnit.SECONDS;//参数keepAliveTime的时间单位，有7种取值,当前为秒

    //初始化一个优先级队列
    private static PriorityBlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<Runnable>();
    private static volatile PicThreadPoolExecutor poolExecutor;
    private PicPausableThreadPoolExecutor PoolExecutor;
    /**
     * Keyed by an Activity or Context toString(), with tasks in submission order; shutDownTask
     * empties a list but leaves its key in place.
     */
    private static volatile Map<String, List<ComparableFutureTask>> futureMap = new HashMap<>();

    private static volatile ScheduledExecutorService scheduledExecutorService;

    /**
     * 返回线程池实例
     */
    public static PicThreadPoolExecutor getThreadPooll() {
        // poolExecutor is volatile, so the unlocked first check cannot see a half-built instance.
        if (poolExecutor == null) {
            synchronized (PicThreadPoolExecutor.class) {
                if (poolExecutor == null) {
                    poolExecutor = new PicThreadPoolExecutor();
                }
            }
        }
        return poolExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutorService() {
        if (scheduledExecutorService == null) {
            synchronized (PicThreadPoolExecutor.class) {
                if (scheduledExecutorService == null) {
                    // In this class only sumitRequestDelay schedules on it.
                    scheduledExecutorService = Executors.newScheduledThreadPool(3);
                }
            }
        }
        return scheduledExecutorService;
    }

    /**
     * Builds its own pool; the instance is not stored as the one getThreadPooll returns.
     */
    public PicThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                 TimeUnit unit, PriorityBlockingQueue<Runnable> workQueue) {
        PoolExecutor = new PicPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    public PicThreadPoolExecutor() {
        PoolExecutor = new PicPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    /**
     * 返回线程池实例，通过执行任务来控制调用
     */
    public PicPausableThreadPoolExecutor getPoolExecutor() {
        // A new pool returned here is not stored; each caller assigns it to PoolExecutor itself.
        if (PoolExecutor == null) {
            return new PicPausableThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        }
        return PoolExecutor;
    }

    /**
     * 添加一个任务到线程池
     *
     * @param runnable
     */
    public void sumitTask(Runnable runnable) {
        synchronized (this) {
            if (PoolExecutor == null) {
                PoolExecutor = getPoolExecutor();
            }
            try {
                // Any exception from execute, such as a rejection, is caught and ignored, so the
                // caller gets no signal.
                PoolExecutor.execute(runnable);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 添加一个任务到线程池
     *
     * @param runnable
     */

    public void sumitTaskNew(Activity activity,boolean isShutDownTask, ElneriaCallable runnable) {
        if (PoolExecutor == null) {
            PoolExecutor = getPoolExecutor();
        }
        try {
           // With isShutDownTask false, shutDownTask still drops the task from its list but does
           // not cancel it.
           ComparableFutureTask futureTask =new ComparableFutureTask(runnable);
            futureTask.setShutDownTask(isShutDownTask);
            addFutureMap(activity.toString(), futureTask);
            PoolExecutor.execute(futureTask);
        } catch (Exception e) {
            Log.i("yangzhinan", e.toString());
        }
    }

    /**
     * Appends the task to the key's list, creating the list on first use; two tasks under "A" give
     * ["A" -> t1, t2]. Putting the same list back changes nothing.
     */
    private synchronized void addFutureMap(String activity, ComparableFutureTask futureTask) {
        if (futureMap.get(activity.toString()) == null) {
            synchronized (PicThreadPoolExecutor.class) {
                if (futureMap.get(activity.toString()) == null) {
                    List list = new ArrayList();
                    list.add(futureTask);
                    futureMap.put(activity.toString(), list);
                } else {
                    List list = futureMap.get(activity.toString());
                    list.add(futureTask);
                    futureMap.put(activity.toString(), list);
                }
            }
        } else {
            List list = futureMap.get(activity.toString());
            list.add(futureTask);
            futureMap.put(activity.toString(), list);
        }
    }

    /**
     * An unknown key does nothing. Otherwise every listed task with isShutDownTask true is
     * cancelled with interrupt, then the whole list is cleared, so tasks left running are no
     * longer tracked.
     */
    public synchronized void shutDownTask(String activity) {
        if (futureMap.get(activity.toString()) != null) {
            List list = futureMap.get(activity.toString());
            if(list.size()>0){
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i)!=null){
                        if(((ComparableFutureTask)list.get(i)).isShutDownTask()){
                            try {
                                // This is often false for an HttpCallable whose call() has already
                                // returned, yet ComparableFutureTask's isCancelled still becomes
                                // true, which keeps its later answer from reaching duUi or
                                // onError.
                                boolean isCanel=((ComparableFutureTask)list.get(i)).cancel(true);
                                Log.i("yzn111", "isCanel=" + isCanel+"--act=="+activity);

                            } catch (Exception e) {

                            }
                        }

                    }
                }
            }
            list.clear();
        }
    }

    /**
     * 发送请求
     *
     * @param runnable
     */

    public void sumitRequest(Context context,String  activity,RequestEntity requestEntity,boolean isShutDownTask, HttpCallable runnable) {
        if (PoolExecutor == null) {
            PoolExecutor = getPoolExecutor();
        }
       // When offline, onError runs directly on the caller's thread with a string resource as its
       // message, and no task is created.
       if(!HttpUtils.isNetworkConnected(context)||context==null){
            runnable.onError(new ElneriaError(new Exception(context.getString(R.string.adddevice_73))));
            return;
        }
        try {
            ComparableFutureTask futureTask =new ComparableFutureTask(runnable,requestEntity,context);
            futureTask.setShutDownTask(isShutDownTask);
            if(activity==null){
                // A null key falls back to the context's toString(), so the task can still be
                // cancelled with that.
                activity=context.toString();
            }
            addFutureMap(activity, futureTask);
            PoolExecutor.execute(futureTask);
        } catch (Exception e) {
            Log.i("yangzhinan", e.toString());
            // In this overload, failures while submitting also reach onError; the other request
            // methods only log them.
            runnable.onError(new ElneriaError(e));
        }
    }

    /**
     * 发送请求
     *
     * @param runnable
     */

    public void sumitRequest(Context context, RequestEntity requestEntity, boolean isShutDownTask, HttpCallable runnable) {
        if (PoolExecutor == null) {
            PoolExecutor = getPoolExecutor();
        }
        try {
            ElneriaLog.i( "999888888", "---ComparableFutureTask");
            if(!HttpUtils.isNetworkConnected(context)||context==null){
                runnable.onError(new ElneriaError(new Exception(context.getString(R.string.adddevice_73))));
                return;
            }
            ElneriaLog.i( "yanghzinan8889", "threadName555=" + Thread.currentThread().getName());
            ComparableFutureTask futureTask =new ComparableFutureTask(runnable,requestEntity,context);
            futureTask.setShutDownTask(isShutDownTask);
            // Only Activity contexts are registered, so tasks started from other contexts cannot
            // be cancelled through shutDownTask.
            if (context instanceof Activity) {
                addFutureMap(context.toString(), futureTask);
            }
            PoolExecutor.execute(futureTask);
        } catch (Exception e) {
            Log.i("yangzhinan", e.toString());
        }
    }
    /**
     * 发送请求
     *
     * @param runnable
     */

    public void sumitRequestDelay(Context context, int delay, RequestEntity requestEntity, boolean isShutDownTask, HttpCallable runnable) {
        if (PoolExecutor == null) {
            PoolExecutor = getPoolExecutor();
        }

        try {
            ElneriaLog .i( "999888888333333", "---time=="+System.currentTimeMillis());
            if(!HttpUtils.isNetworkConnected(context)||context==null){
                runnable.onError(new ElneriaError(new Exception(context.getString(R.string.adddevice_73))));
                return;
            }
            ElneriaLog .i( "yanghzinan8889", "threadName555=" + Thread.currentThread().getName());
            ComparableFutureTask futureTask =new ComparableFutureTask(runnable,requestEntity,context);
            futureTask.setShutDownTask(isShutDownTask);
            if (context instanceof Activity) {
                addFutureMap(context.toString(), futureTask);
            }
            // The delay is in milliseconds, and the task runs on the scheduler, not the priority
            // pool.
            getScheduledExecutorService().schedule(futureTask,delay, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Log.i("yangzhinan", e.toString());
        }
    }
    /**
     * Blocks the calling thread on get() until the task ends. In finally it always shuts down this
     * instance's PoolExecutor, which then rejects later tasks.
     */
    public void futureTastGet(Context context,RequestEntity requestEntity,HttpCallable runnable){
        ComparableFutureTask futureTask =new ComparableFutureTask(runnable,requestEntity,context);

        if (PoolExecutor == null) {
            PoolExecutor = getPoolExecutor();
        }
        PoolExecutor.execute(futureTask);
        try {
            int result = (Integer)futureTask.get();
            System.out.println("主线程获得求和结果：" + result);
        } catch (Exception e) {
            e.printStackTrace();
            futureTask.cancel(true);
        } finally{
            PoolExecutor.shutdown();
        }
    }
}
