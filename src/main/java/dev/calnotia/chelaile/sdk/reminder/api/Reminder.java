package dev.calnotia.chelaile.sdk.reminder.api;

import java.io.Serializable;

/** A bus reminder: the line and station it watches and the days it is on. */
public class Reminder implements Serializable {
    private String reminderId;
    private String lineId;
    private String stationName;
    private int[] workdays;
}
