package dev.calnotia.chelaile.sdk.query.api;

/**
 * The ride card of the line page: the bus to take and the station order and index boarded at, the
 * board state (status code and text, arrival clock for the wait, pre-arrival text), the ride state
 * (0 waiting, 1 riding, 2 done) with its time and arrival clock, the destination and remind
 * switches and a message.
 */
public class BoardInfo {
    private BusEntity bus;
    private String direction;
    private int stationOrder;
    private int stationIndex;
    private boolean remindOpen;
    private boolean destOpen;
    private int statusCode;
    private String statusDesc;
    private long waitArrivalTime;
    private boolean showWaitTime;
    private boolean hideWaitTime;
    private String preArrivalTime;
    private int arriveStatus;
    private int rideState;
    private int rideTime;
    private long rideArrivalTime;
    private boolean travelComplete;
    private String message;
    private int destStationId;
    private boolean grayStyle;

    /** A gray-style board for a bus coming to the station of the given order, waiting, its wait time shown. */
    public BoardInfo(BusEntity bus, String direction, int stationOrder) {
        this.bus = bus;
        this.direction = direction;
        this.stationOrder = stationOrder;
        this.stationIndex = stationOrder;
        this.showWaitTime = true;
        this.grayStyle = true;
    }

    public BusEntity getBus() {
        return bus;
    }

    public String getDirection() {
        return direction;
    }

    public int getStationOrder() {
        return stationOrder;
    }

    public int getStationIndex() {
        return stationIndex;
    }

    public boolean isRemindOpen() {
        return remindOpen;
    }

    public boolean isDestOpen() {
        return destOpen;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public long getWaitArrivalTime() {
        return waitArrivalTime;
    }

    public boolean isShowWaitTime() {
        return showWaitTime;
    }

    public boolean isHideWaitTime() {
        return hideWaitTime;
    }

    public String getPreArrivalTime() {
        return preArrivalTime;
    }

    public int getArriveStatus() {
        return arriveStatus;
    }

    public int getRideState() {
        return rideState;
    }

    public int getRideTime() {
        return rideTime;
    }

    public long getRideArrivalTime() {
        return rideArrivalTime;
    }

    public boolean isTravelComplete() {
        return travelComplete;
    }

    public String getMessage() {
        return message;
    }

    public String getBusId() {
        return bus != null ? bus.getBusId() : null;
    }

    /** Order of the destination station on the line, 0 when none is set. */
    public int getDestStationId() {
        return destStationId;
    }

    public boolean isGrayStyle() {
        return grayStyle;
    }
}
