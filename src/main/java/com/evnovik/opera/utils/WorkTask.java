/*
 * Runs workInBackground on a shared, cached pool of daemon threads named WorkTask, then posts the
 * outcome to the main looper: onSuccess with the result, or onFailure with the TaskException.
 * Subclasses implement workInBackground and override whichever callback they need; the defaults do
 * nothing. Each execute call submits one new job, so a task object can be run again.
 */
package com.evnovik.opera.utils;

import android.os.Handler;
import android.os.Looper;

import com.evnovik.opera.exception.TaskException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务: workInBackground 在工作线程执行, 结果或异常回到主线程的 onSuccess / onFailure
 */
public abstract class WorkTask<Params, Progress, Result> {

    /**
     * The cached pool creates threads on demand and reuses idle ones; as daemon threads they do
     * not keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors
            .newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "WorkTask");
                    t.setDaemon(true);
                    return t;
                }
            });
    public abstract Result workInBackground(Params... params) throws TaskException;

    public final void execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = workInBackground(params);
                    // Posting to a Handler on the main looper lets onSuccess and onFailure touch
                    // views.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(result);
                        }
                    });
                } catch (final TaskException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onFailure(e);
                        }
                    });
                }
            }
        });
    }

    protected void onSuccess(Result result) {
    }

    protected void onFailure(TaskException taskException) {
    }
}
