package dev.calnotia.chelaile.sdk.query.api.feedV2;

/** A tab of the feed page; card is the card tab (bottom strip) it belongs to. */
public class FeedTabEntityV2 {
    private int index;
    private String tabId;
    private String tabName;
    private FeedPageInfoEntity pageInfo;
    private FeedTabDataV2 card;

    public int getIndex() {
        return index;
    }

    public String getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public FeedPageInfoEntity getPageInfo() {
        return pageInfo;
    }

    public FeedTabDataV2 getCard() {
        return card;
    }
}
