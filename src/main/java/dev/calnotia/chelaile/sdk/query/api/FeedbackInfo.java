package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Feedback card of the line detail page: the options the user can choose from. */
public class FeedbackInfo {
    private List<FeedbackOption> options;

    public List<FeedbackOption> getOptions() {
        return options;
    }
}
