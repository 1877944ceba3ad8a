package dev.calnotia.chelaile.app.module.share;

/**
 * A share request: the content to share.
 */
public class ShareEntity {

    private ShareContent content;

    public ShareContent getContent() {
        return content;
    }

    public void setContent(ShareContent content) {
        this.content = content;
    }
}
