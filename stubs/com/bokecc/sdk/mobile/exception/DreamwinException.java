// Stand-in for BokeCC's DreamwinException (vendor SDK, not served): the SDK's error type.
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
    public DreamwinException(String message) {
        super(message);
    }
}
