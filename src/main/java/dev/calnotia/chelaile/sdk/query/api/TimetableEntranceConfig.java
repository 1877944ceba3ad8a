package dev.calnotia.chelaile.sdk.query.api;

/**
 * The entry to a station's departure timetable shown above its bus list.
 */
public class TimetableEntranceConfig {

    private String title;

    public String getTitle() {
        return title;
    }
}
