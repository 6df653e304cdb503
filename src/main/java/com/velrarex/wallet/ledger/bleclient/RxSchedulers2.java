/*
 * Transformers for compose() that subscribe the upstream on RxJava 2's io scheduler and deliver
 * its results on the Android main thread.
 */
package com.velrarex.wallet.ledger.bleclient;

import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * RxJava 2 work on io(), results on the main thread.
 */
public class RxSchedulers2 {
    public static <T> ObservableTransformer<T, T> io_main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same schedulers for a Single, which needs its own transformer type.
     */
    public static <T> SingleTransformer<T, T> io_main_single() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
