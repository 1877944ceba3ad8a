package dev.calnotia.chelaile.app.ad.data;

import dev.calnotia.chelaile.sdk.core.OptionalParam;

/**
 * An own ad as the click handler opens it: its link, how (openType, targetType, showType) and
 * whether it may be clicked (clickState 0).
 */
public class Ad {
    public String id;
    public String link;
    public int openType;
    public int targetType;
    public int showType;
    public int clickState;

    /** The ad's parameters handed to the page it opens. */
    public OptionalParam buildParams() {
        return new OptionalParam().put("adId", id).put("showType", showType);
    }
}
