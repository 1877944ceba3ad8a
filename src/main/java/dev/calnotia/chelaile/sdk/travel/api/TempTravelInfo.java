package dev.calnotia.chelaile.sdk.travel.api;

/**
 * What changes while riding: the order the bus or rider is at now.
 */
public class TempTravelInfo {

    private final int currentOrder;

    public TempTravelInfo(int currentOrder) {
        this.currentOrder = currentOrder;
    }

    public int getCurrentOrder() {
        return currentOrder;
    }
}
