package dev.calnotia.chelaile.app.module.line.busboard;

import java.util.HashSet;
import java.util.Set;

/** The arrival reminders set on buses of the lines shown; released with the main panel. */
public final class RemindManager {
    private static final RemindManager instance = new RemindManager();
    private final Set<String> reminders = new HashSet<>();

    public static RemindManager getInstance() {
        return instance;
    }

    public synchronized void release() {
        reminders.clear();
    }

    /** Sets or clears the delay remind on a bus; true when it is now set. */
    public synchronized boolean toggleDelayRemind(String cityId, String lineId, String busId, boolean arrivalMode) {
        return toggle("delay:" + cityId + ":" + lineId + ":" + busId);
    }

    public synchronized boolean toggleTipsRemind(String cityId, String lineId, String busId, boolean arrivalMode) {
        return toggle("tips:" + cityId + ":" + lineId + ":" + busId);
    }

    public synchronized boolean isDelayRemindSet(String cityId, String lineId, String busId) {
        return reminders.contains("delay:" + cityId + ":" + lineId + ":" + busId);
    }

    public synchronized boolean isTipsRemindSet(String cityId, String lineId, String busId) {
        return reminders.contains("tips:" + cityId + ":" + lineId + ":" + busId);
    }

    private boolean toggle(String key) {
        if (reminders.remove(key)) {
            return false;
        }
        reminders.add(key);
        return true;
    }
}
