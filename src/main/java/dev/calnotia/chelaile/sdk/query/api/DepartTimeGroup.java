package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * One period of a line's departures: its start and end, its kind (1 morning peak, 2 evening peak),
 * the departure times and how many columns they are shown in.
 */
public class DepartTimeGroup {

    private String startTime;
    private String endTime;
    private int type;
    private String countText;
    private List<String> times;
    private int columnCount;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getType() {
        return type;
    }

    public String getCountText() {
        return countText;
    }

    public List<String> getTimes() {
        return times;
    }

    public int getColumnCount() {
        return columnCount <= 0 ? 4 : columnCount;
    }
}
