package dev.calnotia.chelaile.sdk.query.api;

import java.io.Serializable;

/**
 * The banner an ad script attaches to an ad ("banner"); its text follows the ad's description.
 */
public class Banner implements Serializable {

    private String desc;

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
