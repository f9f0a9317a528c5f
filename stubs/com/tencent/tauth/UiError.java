// Stand-in for QQ's UiError (vendor SDK, not served): an error code, message and detail (the stand-in login never reports one).
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
