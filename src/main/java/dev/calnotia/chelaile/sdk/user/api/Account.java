/*
 * Holds a signed-in user as the server describes it. No constructor or setter assigns the fields,
 * so they are filled by whatever deserializes this class and read back through the getters. A
 * field absent from the data keeps its Java default: null for the strings and the tag list, 0 for
 * the ints, and false for infoCompleted.
 */
package dev.calnotia.chelaile.sdk.user.api;

import dev.calnotia.chelaile.sdk.query.api.LineMsgOwnerTag;

import java.util.List;

/** A signed-in user as the server describes it. */
public class Account {
    private String accountId;
    private String userId;
    private String secret;
    private String passport;
    private String busPayUuid;
    private String phone;
    private String nickname;
    private String avatarUrl;
    private String avatarDecorate;
    private int portraitLevel;
    private int chatLevel;
    /**
     * This can stay null when the data carries no tags. getOwnerTags returns this same list
     * object, so changes made by a caller show up here.
     */
    private List<LineMsgOwnerTag> ownerTags;
    private int gender;
    private int age;
    private boolean infoCompleted;

    public String getAccountId() {
        return accountId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecret() {
        return secret;
    }

    public String getPassport() {
        return passport;
    }

    public String getBusPayUuid() {
        return busPayUuid;
    }

    /** The bound phone number, empty when none is bound. */
    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarDecorate() {
        return avatarDecorate;
    }

    public int getPortraitLevel() {
        return portraitLevel;
    }

    public int getChatLevel() {
        return chatLevel;
    }

    public List<LineMsgOwnerTag> getOwnerTags() {
        return ownerTags;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public boolean isInfoCompleted() {
        return infoCompleted;
    }
}
