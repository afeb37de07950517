package com.mm.core.foundation;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs tasks on the main thread: now, after a delay, or next in the queue.
 */
public final class TaskScheduler implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private static class Holder {
        private static final TaskScheduler INSTANCE = new TaskScheduler();
    }

    public static TaskScheduler getInstance() {
        return Holder.INSTANCE;
    }

    public static Executor mainThread() {
        return getInstance();
    }

    private TaskScheduler() {
    }

    /**
     * Runs the task at once when called on the main thread, otherwise queues it there.
     */
    @Override
    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
