// Stand-in for autobahn's WebSocketConnectionHandler (not served): the open/text/close callbacks the connection stand-in calls on the main thread; does nothing itself.
package de.tavendo.autobahn;

public class WebSocketConnectionHandler {
    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }
}
