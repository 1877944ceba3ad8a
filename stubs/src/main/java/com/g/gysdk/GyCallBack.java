package com.g.gysdk;

/** Stand-in for the GY SDK's callback. */
public interface GyCallBack {
    void onSuccess(GYResponse response);

    void onFailed(GYResponse response);
}
