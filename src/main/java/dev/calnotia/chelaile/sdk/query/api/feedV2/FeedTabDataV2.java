package dev.calnotia.chelaile.sdk.query.api.feedV2;

/** A tab of the feed card: its name, icons (normal and selected) and whether it is the selected one. */
public class FeedTabDataV2 {
    private int id;
    private String name;
    private String iconUrl;
    private String selectedIconUrl;
    private boolean selected;
    private String bubbleText;
    private int index;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSelectedIconUrl() {
        return selectedIconUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public int getIndex() {
        return index;
    }
}
