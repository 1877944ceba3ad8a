package dev.calnotia.chelaile.sdk.query.api;

/** Whether a line runs now. */
public class LineStatusResult {
    private int state;
    private String desc;

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }
}
