/* Stand-in for the QQ open SDK (not served; QQ is a service here): only the members the app calls. A share is accepted and reported complete to the listener. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
