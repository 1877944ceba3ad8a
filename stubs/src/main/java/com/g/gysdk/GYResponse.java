package com.g.gysdk;

/** Stand-in for Getui's one-key login (GY SDK) answer: a code and its message (JSON text). */
public class GYResponse {
    private final int code;
    private String msg;

    public GYResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "GYResponse{code=" + code + ", msg=" + msg + "}";
    }
}
