/*
 * Passes each RxJava 2 item and error to an ICallback together with the caller's tag. Completion
 * is ignored, so a stream of several items calls onResponse once per item.
 */
package com.velrarex.tron_base.frame.net;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** RxJava 2 observer that hands the result to an ICallback. */
public class IObserver<T> implements Observer<T> {
    private final ICallback<T> callback;
    private final String tag;

    public IObserver(ICallback<T> callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
        callback.onSubscribe(d);
    }

    @Override
    public void onNext(T t) {
        callback.onResponse(tag, t);
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf turns a missing message into the text "null".
        callback.onFailure(tag, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
