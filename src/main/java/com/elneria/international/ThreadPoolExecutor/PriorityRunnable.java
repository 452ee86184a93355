/*
 * Base for tasks that compute a value with doSth on a worker thread and pass it to doUi through a
 * Handler. In a priority queue they order by priority, with higher values first. The no-argument
 * Handler binds to the looper of the thread that constructs the runnable, so doUi runs there.
 */
package com.elneria.international.ThreadPoolExecutor;

import android.os.Handler;
import android.os.Message;

public abstract class PriorityRunnable<T> implements Runnable,Comparable<Object>{
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                doUi((T)msg.obj);
            }
        }
    };
    private int priority=1;
    public static final int lowPriority=1,highPriority=2;
    public PriorityRunnable(int priority) {
        // Negative priorities become 1; zero and any positive value are kept as given.
        if(priority<0){
            this.priority=1;
        }else{
            this.priority=priority;
        }
    }

    @Override
    public synchronized int compareTo(Object another) {
        int currentPri=getPriority();
        int anotherPri = another instanceof PriorityRunnable ? ((PriorityRunnable) another).getPriority() : 1;
        // The reversed comparison puts higher priorities first, e.g. 2 sorts before 1. Anything
        // else the pool's queue holds (a null, a ComparableFutureTask) counts as priority 1.
        return Integer.compare(anotherPri, currentPri);
    }

    @Override
    public void run() {
        T doSth = doSth();
        Message message=new Message();
        message.what=1;
        message.obj=doSth;
        mHandler.sendMessage(message);
    }

    public abstract T doSth();

    public synchronized int getPriority() {
        return priority;
    }

    /**
     * Does nothing by default; subclasses override it to receive doSth's result.
     */
    public void doUi(T t){

    }
}
