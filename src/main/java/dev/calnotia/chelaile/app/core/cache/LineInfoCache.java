package dev.calnotia.chelaile.app.core.cache;

import android.content.Context;

import dev.calnotia.chelaile.app.module.pastime.LineInfoEntity;

/** The latest line info of the line page, kept for its widget to redraw from. */
public final class LineInfoCache {

    private static LineInfoCache instance;

    private LineInfoEntity lineInfo;

    private LineInfoCache() {
    }

    public static synchronized LineInfoCache getInstance(Context context) {
        if (instance == null) {
            instance = new LineInfoCache();
        }
        return instance;
    }

    public void setLineInfo(LineInfoEntity lineInfo) {
        this.lineInfo = lineInfo;
    }

    public LineInfoEntity getLineInfo() {
        return lineInfo;
    }
}
