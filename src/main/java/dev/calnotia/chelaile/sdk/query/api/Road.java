package dev.calnotia.chelaile.sdk.query.api;

/**
 * A stretch of road between two stations: its share of the gap (ratio, the shares of one gap add
 * up to 1) and its traffic state (1 smooth, 2 slow, 3 jam, 4 heavy jam, other unknown).
 */
public class Road {
    private double ratio;
    private int trafficState;

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public int getTrafficState() {
        return trafficState;
    }

    public void setTrafficState(int trafficState) {
        this.trafficState = trafficState;
    }
}
