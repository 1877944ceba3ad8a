package dev.calnotia.chelaile.sdk.travel.api;

/**
 * A ride as it is kept: the line and the station the rider waits for.
 */
public class PersistTravelInfo {

    private final String lineId;
    private final int targetOrder;

    public PersistTravelInfo(String lineId, int targetOrder) {
        this.lineId = lineId;
        this.targetOrder = targetOrder;
    }

    public String getLineId() {
        return lineId;
    }

    public int getTargetOrder() {
        return targetOrder;
    }
}
