package dev.calnotia.chelaile.app.module.pastime;

import java.util.ArrayList;
import java.util.List;

/** The pastime items opened in this session; released with the main panel. */
public final class PastimeManager {
    private static final PastimeManager instance = new PastimeManager();
    private final List<String> opened = new ArrayList<>();

    public static PastimeManager getInstance() {
        return instance;
    }

    public void release() {
        opened.clear();
    }
}
