package com.velrarex.wallet.net;

import com.velrarex.tron_base.frame.net.IRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The app's websockets: one OkHttp client for them, what a socket's listener hears, and the
 * backend's multi-sign socket, which pushes the transactions an address is asked to sign.
 */
public class SocketManager {
    /**
     * One client serves all sockets, so they share its connection pool and ping interval.
     */
    private static OkHttpClient client;
    private static SocketManager instance;

    /**
     * Copy-on-write lets callbacks on OkHttp's thread iterate while listeners are added or removed
     * elsewhere, without ConcurrentModificationException.
     */
    private final List<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private WebSocket socket;
    private String address;
    /**
     * Guarded by this instance's lock. It is set true only by the current socket's onOpen, and
     * false on start and on failure.
     */
    private boolean open;

    /** The client the sockets are opened with (pings keep them alive). */
    public static synchronized OkHttpClient getClientInstance() {
        if (client == null) {
            // A ping every 30 s keeps idle sockets alive, and a missed pong fails the socket.
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        return client;
    }

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /**
     * Opens the multi-sign socket for the address (type: the list asked, 0 = waiting transactions);
     * an open socket of the same address is kept unless reconnect is set.
     */
    public synchronized SocketManager start(String address, int type, boolean reconnect) {
        // address must not be null. A socket that is still connecting is replaced, not reused.
        if (socket != null && address.equals(this.address) && open && !reconnect) {
            return this;
        }
        if (socket != null) {
            // The old socket is cancelled before it is replaced. Its late onOpen, onMessage and
            // onFailure calls are then dropped by current().
            socket.cancel();
        }
        this.address = address;
        open = false;
        String url = IRequest.getBaseUrl().replaceFirst("^http", "ws") + "api/wallet/multisign/socket?address="
                + address + "&type=" + type;
        socket = getClientInstance().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (!current(webSocket)) {
                    return;
                }
                // Callbacks run on OkHttp's thread, so open is written under the same lock start
                // uses.
                synchronized (SocketManager.this) {
                    open = true;
                }
                // Listeners are called outside the lock, so a listener may call start without
                // blocking on itself.
                for (SocketListener l : listeners) {
                    l.open(webSocket, response);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (!current(webSocket)) {
                    return;
                }
                for (SocketListener l : listeners) {
                    l.onMessage(webSocket, text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                for (SocketListener l : listeners) {
                    l.onClosing(webSocket, code, reason);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                for (SocketListener l : listeners) {
                    l.onClosed(webSocket, code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (!current(webSocket)) {
                    return;
                }
                synchronized (SocketManager.this) {
                    open = false;
                }
                for (SocketListener l : listeners) {
                    l.onFailure(webSocket, t, response);
                }
            }
        });
        return this;
    }

    /** Whether the socket is the one last started (waits for start to finish). */
    private synchronized boolean current(WebSocket webSocket) {
        // Synchronized so that an early callback from a new socket waits until start has stored
        // that socket, instead of being compared with the old one.
        return webSocket == socket;
    }

    public void addListenter(SocketListener listener) {
        // Null and duplicate listeners are ignored, so each listener hears every event only once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    /** A socket's events, in the form of OkHttp's WebSocketListener; open is its onOpen. */
    public interface SocketListener {
        void onMessage(WebSocket webSocket, String text);

        void onClosing(WebSocket webSocket, int code, String reason);

        void onClosed(WebSocket webSocket, int code, String reason);

        void onFailure(WebSocket webSocket, Throwable t, Response response);

        void open(WebSocket webSocket, Response response);
    }
}
