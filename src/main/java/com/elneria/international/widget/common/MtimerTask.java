package com.elneria.international.widget.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Sends message 1 to a handler: once, time ms after startTimer; or, when repeating, first after
 * delay ms and then every time ms, until stopTimer.
 */
public class MtimerTask {

    private final Handler handler;
    private final long time;
    private final boolean isRepeat;
    private final long delay;
    private Timer timer;

    public MtimerTask(Handler handler, long time, boolean isRepeat, long delay) {
        this.handler = handler;
        this.time = time;
        this.isRepeat = isRepeat;
        this.delay = delay;
    }

    public synchronized void startTimer() {
        stopTimer();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        if (isRepeat) {
            timer.schedule(task, delay, time);
        } else {
            timer.schedule(task, time);
        }
    }

    public synchronized void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
