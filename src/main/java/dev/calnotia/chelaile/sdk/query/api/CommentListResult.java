/*
 * Read-only wrapper around a message's comments; the list is null when unset.
 */
package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Comments on a message. */
public class CommentListResult {
    private List<LineMsgComment> comments;

    public List<LineMsgComment> getComments() {
        return comments;
    }
}
