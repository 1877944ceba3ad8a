package dev.calnotia.chelaile.sdk.query.api;

/** The on-time-pay offer of a line: the dialog's text and the page it links to. */
public class BusOnTimeEntity {
    private String content;
    private String link;

    public BusOnTimeEntity(String content, String link) {
        this.content = content;
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }
}
