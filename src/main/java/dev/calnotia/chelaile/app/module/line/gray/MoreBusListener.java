package dev.calnotia.chelaile.app.module.line.gray;

/**
 * Told after each bus board update whether "more buses" applies.
 */
public interface MoreBusListener {
    void hasMoreBus(boolean hasMore);
}
