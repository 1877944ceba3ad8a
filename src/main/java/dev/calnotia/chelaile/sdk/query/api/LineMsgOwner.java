/*
 * Profile of a message author for their home page: ids, name, photo link, three counts and a tag
 * list. All values are read-only; the counts default to 0 and the list to null when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * The author of line messages as their home page shows them.
 */
public class LineMsgOwner {

    private String accountId;
    private String nickname;
    private String photoUrl;
    private int messageCount;
    private int likeCount;
    /**
     * Kept apart from messageCount and likeCount; nothing here sums or checks them.
     */
    private int newsCount;
    private List<LineMsgOwnerTag> tags;

    public String getAccountId() {
        return accountId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getNewsCount() {
        return newsCount;
    }

    public List<LineMsgOwnerTag> getTags() {
        return tags;
    }
}
