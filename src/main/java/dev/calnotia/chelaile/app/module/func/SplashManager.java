package dev.calnotia.chelaile.app.module.func;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.support.log.Logger;

/** Records what happened during one splash: how it started, each step, whether an ad showed or it timed out. */
public final class SplashManager {
    private static SplashManager instance;
    private final List<String> messages = new ArrayList<>();
    private long startTime;
    private int startMode;
    private boolean shown;
    private boolean skippable;
    private boolean timedOut;

    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    public void startRecord() {
        messages.clear();
        startTime = System.currentTimeMillis();
        shown = false;
        timedOut = false;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public void recordMessage(String message) {
        messages.add((System.currentTimeMillis() - startTime) + "ms " + message);
    }

    public void recordShow(boolean skip) {
        shown = true;
        skippable = skip;
    }

    public void markTimeout() {
        timedOut = true;
        recordMessage("超时");
    }

    /** The splash is over: its record is logged and a new splash starts a new record. */
    public void release() {
        Logger.debug("SplashManager", "startMode=" + startMode + " shown=" + shown + " timeout=" + timedOut + " " + messages);
        synchronized (SplashManager.class) {
            instance = null;
        }
    }
}
