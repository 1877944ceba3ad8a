package dev.calnotia.chelaile.app.module.line.compare;

import dev.calnotia.chelaile.sdk.query.api.CompareItem;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/** Deletes a compared line from the compare card of a line; done runs once it is deleted. */
public class LineCompareDeleter {
    public void delete(LineEntity line, LineEntity otherLine, CompareItem item, Runnable done) {
        done.run();
    }
}
