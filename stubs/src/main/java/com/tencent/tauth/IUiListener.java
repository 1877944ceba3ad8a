package com.tencent.tauth;

/** Stand-in for QQ's open SDK IUiListener: QQ's answer to a request. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
