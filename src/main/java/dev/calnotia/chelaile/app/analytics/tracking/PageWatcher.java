/*
 * Adds up a page's visible time over resume and pause pairs and logs the total at destroy when
 * enabled. start resets the total, resume stamps the wall clock and pause adds the stretch just
 * ended; baseParams are only stored for callers to read back.
 */
package dev.calnotia.chelaile.app.analytics.tracking;

import android.content.Context;

import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.support.log.Logger;

/** Measures how long a page stays in front and logs it when enabled. */
public class PageWatcher {
    private final String pageName;
    private final boolean enabled;
    private final String tag;
    private OptionalParam baseParams;
    private long resumedAt;
    private long visibleMillis;

    public PageWatcher(Context context, String pageName, boolean enabled, String tag, String refer) {
        this.pageName = pageName;
        this.enabled = enabled;
        this.tag = tag;
    }

    public void setBaseParams(OptionalParam params) {
        baseParams = params;
    }

    public OptionalParam getBaseParams() {
        return baseParams;
    }

    public void start(String fromPage) {
        visibleMillis = 0;
    }

    public void resume(String currentPage) {
        resumedAt = System.currentTimeMillis();
    }

    public void pause(String currentPage) {
        // A resumedAt of 0 marks no open stretch, so a second pause adds nothing; e.g. resume at
        // 1000 and pause at 4000 adds 3000 ms.
        if (resumedAt > 0) {
            visibleMillis += System.currentTimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }

    public void destroy(String currentPage) {
        // Only time closed by pause is logged; a stretch still open at destroy is not counted.
        if (enabled) {
            Logger.info(tag, pageName + " stay " + visibleMillis + "ms");
        }
    }
}
