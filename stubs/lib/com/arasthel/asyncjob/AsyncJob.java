package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replacement for the AsyncJob library (not served): runs a job on a background thread or posts
 * one to the main thread.
 */
public class AsyncJob {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnBackgroundJob {
        void doOnBackground();
    }

    public interface OnMainThreadJob {
        void doInUIThread();
    }

    public static void doInBackground(OnBackgroundJob job) {
        POOL.execute(job::doOnBackground);
    }

    public static void doInBackground(OnBackgroundJob job, ExecutorService executor) {
        executor.execute(job::doOnBackground);
    }

    public static void doOnMainThread(OnMainThreadJob job) {
        MAIN.post(job::doInUIThread);
    }
}
