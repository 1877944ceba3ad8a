// Stand-in for the AMap search SDK: its checked exception and result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_SERVICE_INVALID_PARAMS = 1807;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;

    private final int errorCode = CODE_AMAP_CLIENT_UNKNOWN_ERROR;

    public AMapException(String message) {
        super(message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
