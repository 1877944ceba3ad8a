/*
 * Holds a line's on-time ride status for one station as plain read-only values: the two ids, state
 * codes, dialog texts and links, a time window and an alarm id. Nothing is computed, and unset
 * fields read as null, 0 or false.
 */
package dev.calnotia.chelaile.sdk.query.api;

/**
 * The on-time ride status of a line: the line and the station it is set for.
 */
public class BusStatus {
    private String lineId;
    private String stationId;
    /**
     * state and status are two separate int codes with no link enforced here, so compare each
     * against its own meaning.
     */
    private int state;
    private boolean finished;
    private boolean forceShow;
    private int status;
    private String title;
    private String subTitle;
    private String content;
    private String buttonText;
    private String detailUrl;
    private String jumpUrl;
    /**
     * startTime, endTime and nowTime are raw longs that no method here compares; callers work out
     * where nowTime falls in the window.
     */
    private long startTime;
    private long endTime;
    private long nowTime;
    private long alarmId;

    public String getLineId() {
        return lineId;
    }

    public String getStationId() {
        return stationId;
    }

    public int getState() {
        return state;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getNowTime() {
        return nowTime;
    }

    public long getAlarmId() {
        return alarmId;
    }
}
