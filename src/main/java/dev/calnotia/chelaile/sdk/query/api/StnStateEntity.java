package dev.calnotia.chelaile.sdk.query.api;

/**
 * An approaching bus's state for a station: seconds until arrival (travelTime), the arrival
 * moment (ms), metres and stations away, its kind (type), road state and description.
 */
public class StnStateEntity {
    private long debusArrivalTime;
    private long arrivalTime;
    private int travelTime;
    private int distance;
    private int stationNum;
    private int type;
    private String stationName;
    private int jamState;
    private String busDesc;
    private int waitSeconds;
    private int rideSeconds;

    public long getArrivalTime() {
        return arrivalTime;
    }

    public int getTravelTime() {
        return travelTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getStationCount() {
        return stationNum;
    }

    public int getType() {
        return type;
    }

    public String getStationName() {
        return stationName;
    }

    public int getJamState() {
        return jamState;
    }

    public String getBusDesc() {
        return busDesc;
    }

    /** When the bus reaches the get-off station (ms). */
    public long getDebusArrivalTime() {
        return debusArrivalTime;
    }

    public int getWaitSeconds() {
        return waitSeconds;
    }

    public int getRideSeconds() {
        return rideSeconds;
    }
}
