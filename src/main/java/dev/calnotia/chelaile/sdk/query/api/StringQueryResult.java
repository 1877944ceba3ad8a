/*
 * Holds a single text value answered by a query, read through one getter.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** A text answer. */
public class StringQueryResult {
    private String text;

    public String getText() {
        return text;
    }
}
