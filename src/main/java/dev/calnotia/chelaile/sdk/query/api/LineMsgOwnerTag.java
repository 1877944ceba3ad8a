package dev.calnotia.chelaile.sdk.query.api;

/** A tag the message board shows beside a user. */
public class LineMsgOwnerTag {
    private String name;

    public String getName() {
        return name;
    }
}
