/*
 * Keeps per-tag subscriber lists in concurrent maps and copy-on-write lists, so a post may iterate
 * while others register or unregister. A sticky payload stays until the next postSticky for its
 * tag replaces it.
 */
package com.velrarex.tron_base.frame.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.functions.Action1;

/**
 * The app-wide event bus: events go by name to every subscriber, on the main thread (at once when
 * posted there). A sticky event is also kept and handed to those who subscribe later.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    private final Map<String, List<Action1<Object>>> subscribers = new ConcurrentHashMap<>();
    private final Map<String, Object> sticky = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(String tag, Object payload) {
        List<Action1<Object>> list = subscribers.get(tag);
        if (list == null) {
            return;
        }
        for (Action1<Object> action : list) {
            deliver(action, payload);
        }
    }

    public void postSticky(String tag, Object payload) {
        // ConcurrentHashMap rejects null, so a null sticky payload throws here before anything is
        // posted.
        sticky.put(tag, payload);
        post(tag, payload);
    }

    void register(String tag, Action1<Object> action) {
        // The same action registered twice is called twice per post, and unregister removes one
        // copy.
        subscribers.computeIfAbsent(tag, k -> new CopyOnWriteArrayList<>()).add(action);
        Object payload = sticky.get(tag);
        if (payload != null) {
            deliver(action, payload);
        }
    }

    void unregister(String tag, Action1<Object> action) {
        List<Action1<Object>> list = subscribers.get(tag);
        if (list != null) {
            list.remove(action);
        }
    }

    private void deliver(Action1<Object> action, Object payload) {
        // On the main thread the action runs before deliver returns; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.call(payload);
        } else {
            main.post(() -> action.call(payload));
        }
    }
}
