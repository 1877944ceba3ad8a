package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Lines asked for in one batch. */
public class BatchLinesResult {
    private List<NearLineEntity> lines;

    public List<NearLineEntity> getLines() {
        return lines;
    }
}
