package com.velrarex.tron_base.frame.net;

import io.reactivex.disposables.Disposable;

/** Result of a request: a tag tells which call answered. */
public interface ICallback<T> {
    void onResponse(String tag, T result);

    void onFailure(String tag, String msg);

    /**
     * IObserver passes its Disposable on here so the request can be cancelled.
     */
    default void onSubscribe(Disposable d) {
    }
}
