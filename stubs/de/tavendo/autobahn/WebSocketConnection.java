// Stand-in for autobahn's WebSocketConnection (not served): hands on to OkHttp 3.12's WebSocket client and calls the handler on the main thread (close codes are the RFC 6455 ones, 1006 for a failed connection); text messages only, no options.
package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class WebSocketConnection {
    private static final int RECONNECT_DELAY_MS = 2000;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mUri;
    private WebSocketConnectionHandler mHandler;
    private WebSocket mSocket;
    private boolean mConnected;

    /**
     * There is no already-connected check, so a second call just opens another socket, where
     * autobahn throws WebSocketException. Any URI that OkHttp's Request.Builder accepts gets
     * through, http and https included.
     */
    public void connect(String wsUri, WebSocketConnectionHandler wsHandler) throws WebSocketException {
        Request request;
        try {
            request = new Request.Builder().url(wsUri).build();
        } catch (IllegalArgumentException e) {
            throw new WebSocketException("invalid WebSocket URI: " + wsUri);
        }
        mUri = wsUri;
        mHandler = wsHandler;
        mConnected = false;
        mSocket = CLIENT.newWebSocket(request, new Listener());
    }

    public boolean isConnected() {
        return mConnected;
    }

    public void sendTextMessage(String payload) {
        if (mSocket != null) {
            mSocket.send(payload);
        }
    }

    public void disconnect() {
        mConnected = false;
        if (mSocket != null) {
            mSocket.close(1000, null);
        }
    }

    // Connects again to the last URI after a short delay; false when there is none or a socket is still open.
    public boolean reconnect() {
        if (mUri == null || mSocket != null) {
            return false;
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSocket == null) {
                    try {
                        connect(mUri, mHandler);
                    } catch (WebSocketException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, RECONNECT_DELAY_MS);
        return true;
    }

    private class Listener extends WebSocketListener {
        private boolean mClosed;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            post(webSocket, new Runnable() {
                @Override
                public void run() {
                    mConnected = true;
                    mHandler.onOpen();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            post(webSocket, new Runnable() {
                @Override
                public void run() {
                    mHandler.onTextMessage(text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            closed(webSocket, code, reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            closed(webSocket, code, reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // The handler gets RFC 6455 code 1006 here, whereas autobahn's handler gets its own
            // small codes, such as CLOSE_CANNOT_CONNECT and CLOSE_CONNECTION_LOST.
            closed(webSocket, 1006, String.valueOf(t));
        }

        private void closed(WebSocket webSocket, final int code, final String reason) {
            post(webSocket, new Runnable() {
                @Override
                public void run() {
                    if (!mClosed) {
                        mClosed = true;
                        mConnected = false;
                        mSocket = null;
                        mHandler.onClose(code, reason);
                    }
                }
            });
        }

        // Runs the event on the main thread unless a later connect replaced this socket.
        private void post(final WebSocket webSocket, final Runnable event) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (webSocket == mSocket) {
                        event.run();
                    }
                }
            });
        }
    }
}
