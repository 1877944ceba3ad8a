package dev.calnotia.chelaile.app.module.Ride.entity;

/**
 * The ride to resume: its line, the rider's station and the order reached so far.
 */
public class RideInfoEntity {

    private String lineId;
    private int targetOrder;
    private int currentOrder;

    public RideInfoEntity(String lineId, int targetOrder, int currentOrder) {
        this.lineId = lineId;
        this.targetOrder = targetOrder;
        this.currentOrder = currentOrder;
    }

    public String getLineId() {
        return lineId;
    }

    public int getTargetOrder() {
        return targetOrder;
    }

    public int getCurrentOrder() {
        return currentOrder;
    }
}
