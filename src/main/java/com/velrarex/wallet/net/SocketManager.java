package com.velrarex.wallet.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;

/** The app's websockets: one OkHttp client for them, and what a socket's listener hears. */
public class SocketManager {
    private static OkHttpClient client;

    /** The client the sockets are opened with (pings keep them alive). */
    public static synchronized OkHttpClient getClientInstance() {
        if (client == null) {
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        }
        return client;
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
