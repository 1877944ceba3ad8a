package dev.calnotia.chelaile.sdk.notice.impl;

import dev.calnotia.chelaile.sdk.core.RequestError;

/** Result of a notice request. */
public interface NoticeCallback<T> {
    void onSuccess(T data);

    void onFailure(RequestError error);
}
