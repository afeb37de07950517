/*
 * Runs one piece of work after a delay on a background thread, then a follow-up on the main
 * thread; subclasses override runInBackground and onFinished, which do nothing here.
 */
package com.mm.main.app.library.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.mm.main.app.activity.storefront.im.ChatRvAdapter;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DelayedTask {
    /**
     * onFinished is posted to the main looper only after runInBackground returns on the executor
     * thread; an exception there skips it.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            runInBackground();

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFinished();
                }
            });
        }
    };

    private long delay;
    private TimeUnit unit;
    private ScheduledFuture<?> scheduledTask;

    /**
     * Lets a subclass reach the chat adapter without keeping it alive; it is null unless the
     * three-argument constructor was used, and get() may return null.
     */
    protected WeakReference<ChatRvAdapter> adapterRef;

    public DelayedTask(long delay, TimeUnit unit) {
        this.delay = delay;
        this.unit = unit;
    }

    public DelayedTask(long delay, TimeUnit unit, ChatRvAdapter adapter) {
        this.delay = delay;
        this.unit = unit;
        this.adapterRef = new WeakReference<>(adapter);
    }

    /**
     * cancel(true) interrupts the work if it has started; clearing task means this object cannot
     * be scheduled again, since the executor rejects a null command.
     */
    public DelayedTask cancel() {
        if (scheduledTask != null && !scheduledTask.isDone() && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
        }
        if (task != null) {
            task = null;
        }
        return this;
    }

    public DelayedTask schedule() {
        // A new executor for each call; with a delay of 500 milliseconds, runInBackground starts
        // about half a second later.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        scheduledTask = executor.schedule(task, delay, unit);
        // Delayed tasks still run after shutdown(); the thread ends once the task is done.
        executor.shutdown();
        return this;
    }

    public void runInBackground() {
    }

    public void onFinished() {
    }
}
