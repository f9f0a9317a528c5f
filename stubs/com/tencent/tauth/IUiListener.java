// Stand-in for QQ's IUiListener (vendor SDK, not served): the login result callbacks the app implements.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object result);

    void onError(UiError error);

    void onCancel();
}
