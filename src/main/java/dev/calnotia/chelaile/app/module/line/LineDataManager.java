package dev.calnotia.chelaile.app.module.line;

import java.util.HashMap;
import java.util.Map;

/** Line data kept in memory while the app runs, by line id; cleared at each start. */
public final class LineDataManager {
    private static final LineDataManager instance = new LineDataManager();
    private final Map<String, Object> lines = new HashMap<>();

    public static LineDataManager getInstance() {
        return instance;
    }

    public synchronized void put(String lineId, Object data) {
        lines.put(lineId, data);
    }

    public synchronized Object get(String lineId) {
        return lines.get(lineId);
    }

    public synchronized void clear() {
        lines.clear();
    }
}
