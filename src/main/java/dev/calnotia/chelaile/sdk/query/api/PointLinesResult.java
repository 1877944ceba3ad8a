package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/** Lines passing near a point. */
public class PointLinesResult {
    private List<LineEntity> lines;

    public List<LineEntity> getLines() {
        return lines;
    }
}
