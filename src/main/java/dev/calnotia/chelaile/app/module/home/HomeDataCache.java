/*
 * Process-wide singleton that holds at most one home line entity and one boolean flag between
 * screens. Each setter clears its list before adding, so the list only ever holds the latest
 * value. Getters return null or false when nothing has been set or after clear.
 */
package dev.calnotia.chelaile.app.module.home;

import dev.calnotia.chelaile.sdk.query.api.HomeLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存首页变化的数据
 */
public class HomeDataCache {
    private static final HomeDataCache instance = new HomeDataCache();
    private boolean firstLoad = true;
    private List<Boolean> flags;
    private List<HomeLineEntity> lines;

    private HomeDataCache() {
    }

    public static HomeDataCache getInstance() {
        return instance;
    }

    public void setLine(HomeLineEntity line) {
        if (lines == null) {
            lines = new ArrayList<>();
        } else {
            lines.clear();
        }
        lines.add(line);
    }

    /**
     * Empties both lists but keeps them allocated; later getters then report unset values.
     */
    public void clear() {
        if (lines != null) {
            lines.clear();
        }
        if (flags != null) {
            flags.clear();
        }
    }

    public HomeLineEntity getLine() {
        if (lines == null || lines.isEmpty()) {
            return null;
        }
        return lines.get(0);
    }

    public void setFlag(boolean flag) {
        if (flags == null) {
            flags = new ArrayList<>();
        } else {
            flags.clear();
        }
        flags.add(flag);
    }

    public boolean getFlag() {
        if (flags == null || flags.isEmpty()) {
            return false;
        }
        return flags.get(0);

    }
}
