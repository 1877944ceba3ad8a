package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * A page of the message center: line messages (a user's home page) or interaction items (the
 * interaction center).
 */
public class MessageListResult {

    private List<LineMsgEntity> messages;
    private List<InteractItem> interacts;

    public List<LineMsgEntity> getMessages() {
        return messages;
    }

    public List<InteractItem> getInteracts() {
        return interacts;
    }
}
