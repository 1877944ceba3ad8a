package dev.calnotia.chelaile.app.module.pastime;

import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/** A line's summary for the line page widget: title, line and the next bus's arrival. */
public class LineInfoEntity {
    private String title;
    private LineEntity line;
    private int travelTime;
    private int distance;
    private int stationNum;

    public String getTitle() {
        return title;
    }

    public LineEntity getLine() {
        return line;
    }

    public int getTravelTime() {
        return travelTime;
    }

    public int getDistance() {
        return distance;
    }

    public int getStationNum() {
        return stationNum;
    }
}
