/*
 * Does for RxJava 1 what IObserver does for RxJava 2: each item goes to onResponse and an error to
 * onFailure, both with the tag, and completion is ignored.
 */
package com.velrarex.tron_base.frame.net;

import rx.Subscriber;

/** RxJava 1 subscriber that hands the result to an ICallback. */
public class ISubscriber<T> extends Subscriber<T> {
    private final ICallback<T> callback;
    private final String tag;

    public ISubscriber(ICallback<T> callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onNext(T t) {
        callback.onResponse(tag, t);
    }

    @Override
    public void onError(Throwable e) {
        callback.onFailure(tag, String.valueOf(e.getMessage()));
    }

    @Override
    public void onCompleted() {
    }
}
