/*
 * Records the titles of registered card views that are on screen when the page resumes or pauses,
 * and pause also logs the collected titles with the current line. Titles gather in an
 * insertion-ordered set, so a card seen twice counts once, and they stay until setLine switches to
 * another line id.
 */
package dev.calnotia.chelaile.app.module.line.gray;

import android.graphics.Rect;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import dev.calnotia.chelaile.support.log.Logger;

/** Tracks which cards of the line detail screen were on screen while the page was shown, per line. */
public class StatsTracker {
    private final Map<View, String> cards = new LinkedHashMap<>();
    private final Set<String> seen = new LinkedHashSet<>();
    private String lineId;
    private String lineName;

    public void attach(View card, String title) {
        cards.put(card, title);
    }

    /**
     * Casts to View, so a card that is not a View throws ClassCastException; track behaves the
     * same.
     */
    public void bind(Object card, String title) {
        attach((View) card, title);
    }

    public void track(Object card, String title) {
        attach((View) card, title);
    }

    public void setLine(String lineId, String lineName) {
        // The first call, while lineId is still null, keeps what was already seen; only a change
        // to a different id clears it.
        if (this.lineId != null && !this.lineId.equals(lineId)) {
            seen.clear();
        }
        this.lineId = lineId;
        this.lineName = lineName;
    }

    public void resume() {
        collect();
    }

    public void pause() {
        collect();
        Logger.info("StatsTracker", lineId + " " + lineName + " seen=" + seen);
    }

    public void destroy() {
        cards.clear();
    }

    private void collect() {
        for (Map.Entry<View, String> card : cards.entrySet()) {
            // isShown needs the view and its ancestors visible and attached to a window;
            // getGlobalVisibleRect then needs some part of it inside the screen.
            if (card.getKey().isShown() && card.getKey().getGlobalVisibleRect(new Rect())) {
                seen.add(card.getValue());
            }
        }
    }
}
