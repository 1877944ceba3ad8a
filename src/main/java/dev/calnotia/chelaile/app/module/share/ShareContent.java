/*
 * Plain mutable holder for the four strings a share carries. Setters store values as given, nulls
 * included. ShareDialogBuilder reads the fields one by one for each platform, so which of them
 * matter depends on the chosen target.
 */
package dev.calnotia.chelaile.app.module.share;

/**
 * What is shared: title, description, link and image url.
 */
public class ShareContent {

    private String title;
    private String desc;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
