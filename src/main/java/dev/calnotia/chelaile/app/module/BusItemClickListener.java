package dev.calnotia.chelaile.app.module;

import dev.calnotia.chelaile.app.module.line.busboard.BusBoardInfo;

/**
 * Tap on a bus of a bus board (the item may be null).
 */
public interface BusItemClickListener {
    void onClick(BusBoardInfo item);
}
