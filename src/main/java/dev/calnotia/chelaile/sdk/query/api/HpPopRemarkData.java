package dev.calnotia.chelaile.sdk.query.api;

/** The remark popped on the home page. */
public class HpPopRemarkData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
