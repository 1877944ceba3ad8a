/*
 * A transfer as its list of legs plus a whole-minute duration, read only through getters.
 */
package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** A transfer between lines. */
public class TransferResult {
    private List<TransferLeg> legs;
    private int minutes;

    public List<TransferLeg> getLegs() {
        return legs;
    }

    public int getMinutes() {
        return minutes;
    }
}
