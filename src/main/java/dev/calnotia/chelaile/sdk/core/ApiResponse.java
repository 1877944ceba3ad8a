package dev.calnotia.chelaile.sdk.core;

/** The server's envelope: {"code": "00" on success, "message": ..., "data": T}. */
public class ApiResponse<T> {

    public static final String SUCCESS = "00";

    public String code;
    public String message;
    public T data;

    public boolean isSuccess() {
        return SUCCESS.equals(code);
    }
}
