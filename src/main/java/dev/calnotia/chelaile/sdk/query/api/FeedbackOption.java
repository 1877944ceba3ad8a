package dev.calnotia.chelaile.sdk.query.api;

/** An option of the feedback card. */
public class FeedbackOption {
    private String text;

    public String getText() {
        return text;
    }
}
