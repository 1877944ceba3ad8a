package dev.calnotia.chelaile.sdk.core;

/** Why a request failed: the server's error code and message, or a client-side code. */
public class RequestError {

    /** No answer reached the app (network down, timeout, HTTP error). */
    public static final String NETWORK = "-1";
    /** The answer could not be read. */
    public static final String PARSE = "-2";
    /** The answer carried no data. */
    public static final String EMPTY = "-3";

    public String code;
    public String message;

    public RequestError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static RequestError emptyData() {
        return new RequestError(EMPTY, "暂无数据");
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
