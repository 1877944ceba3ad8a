/*
 * Holds the LineEntity list from a lookup by ids. getLines returns the stored list itself.
 */
package dev.calnotia.chelaile.sdk.query;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import java.util.List;

/** Lines found by their ids. */
public class BatchIdsResult {
    private List<LineEntity> lines;

    public List<LineEntity> getLines() {
        return lines;
    }
}
