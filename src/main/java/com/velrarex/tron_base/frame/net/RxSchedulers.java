/*
 * One IoMain object serves compose() in both RxJava 1 and RxJava 2. It subscribes upstream on that
 * library's I/O scheduler and observes on the main thread, so a caller's callbacks may touch
 * views.
 */
package com.velrarex.tron_base.frame.net;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** Subscribes on an I/O thread and delivers on the main thread, for RxJava 1 and 2 alike. */
public class RxSchedulers {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * RxJava 1 has no main-thread scheduler here, so one is made from an executor that posts each
     * task to the main looper's Handler.
     */
    private static final rx.Scheduler RX1_MAIN = rx.schedulers.Schedulers.from(MAIN::post);

    public static <T> IoMain<T> io_main() {
        return new IoMain<>();
    }

    public static class IoMain<T> implements rx.Observable.Transformer<T, T>, ObservableTransformer<T, T> {
        @Override
        public rx.Observable<T> call(rx.Observable<T> upstream) {
            return upstream.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(RX1_MAIN);
        }

        @Override
        public ObservableSource<T> apply(io.reactivex.Observable<T> upstream) {
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
}
