package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Lines near a position, nearest first. */
public class NearLineResult {
    private List<NearLineEntity> lines;

    public List<NearLineEntity> getLines() {
        return lines;
    }
}
