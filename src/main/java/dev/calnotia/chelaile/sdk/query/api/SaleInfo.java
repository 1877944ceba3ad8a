/*
 * Holds a single label string for a sale offer, read through one getter.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** A sale offer. */
public class SaleInfo {
    private String label;

    public String getLabel() {
        return label;
    }
}
