/*
 * Records every bus registration it makes so that clear can undo them. It also collects RxJava 1
 * subscriptions and RxJava 2 disposables, and clear ends both kinds along with the registrations.
 */
package com.velrarex.tron_base.frame.utils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/** One owner's bus subscriptions and running requests, all ended together. */
public class RxManager {
    private final RxBus bus = RxBus.getInstance();
    /**
     * Pairs of event name and action, kept so clear can unregister exactly what this manager
     * registered.
     */
    private final List<Object[]> events = new ArrayList<>();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void on(String eventName, Action1 action) {
        events.add(new Object[]{eventName, action});
        bus.register(eventName, action);
    }

    public void post(String eventName, Object payload) {
        bus.post(eventName, payload);
    }

    public void postSticky(String eventName, Object payload) {
        bus.postSticky(eventName, payload);
    }

    public void add(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Cancels the running requests; the bus subscriptions stay. */
    public void cancle() {
        subscriptions.unsubscribe();
        // An unsubscribed or disposed composite ends anything added to it later, so fresh ones let
        // this manager take new requests after a cancel.
        subscriptions = new CompositeSubscription();
        disposables.dispose();
        disposables = new CompositeDisposable();
    }

    @SuppressWarnings("unchecked")
    public void clear() {
        cancle();
        // Only this manager's own registrations leave the bus; other subscribers to the same names
        // stay.
        for (Object[] event : events) {
            bus.unregister((String) event[0], (Action1<Object>) event[1]);
        }
        events.clear();
    }
}
