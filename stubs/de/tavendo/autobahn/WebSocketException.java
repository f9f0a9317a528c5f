// Stand-in for autobahn's WebSocketException (not served): thrown by the connection stand-in for a URI it cannot use.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    public WebSocketException(String message) {
        super(message);
    }
}
