/*
 * One leg of a transfer: the line ridden and the ids of the station it starts from and the station
 * it goes to.
 */
package dev.calnotia.chelaile.sdk.query.api;

/** One leg of a transfer. */
public class TransferLeg {
    private String lineId;
    private String fromStationId;
    private String toStationId;

    public String getLineId() {
        return lineId;
    }

    public String getFromStationId() {
        return fromStationId;
    }

    public String getToStationId() {
        return toStationId;
    }
}
