package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * A line's departures of today at its first station: those already gone (real) and the predicted
 * or scheduled ones, by period (group mode) or as one table (table mode).
 */
public class DepartTimeData {

    private String tip;
    private String realTitle;
    private List<String> realTimes;
    private String predictTitle;
    private int mode;
    private List<DepartTimeGroup> groups;
    private int selectedGroupIndex;
    private int selectedTimeIndex;

    public String getTip() {
        return tip;
    }

    public String getRealTitle() {
        return realTitle;
    }

    public List<String> getRealTimes() {
        return realTimes;
    }

    public String getPredictTitle() {
        return predictTitle;
    }

    /** Mode 0 lists the periods to open one by one. */
    public boolean isGroupMode() {
        return mode == 0;
    }

    /** Mode 1 shows every time in one table. */
    public boolean isTableMode() {
        return mode == 1;
    }

    public List<DepartTimeGroup> getGroups() {
        return groups;
    }

    public int getSelectedGroupIndex() {
        return selectedGroupIndex;
    }

    public int getSelectedTimeIndex() {
        return selectedTimeIndex;
    }
}
