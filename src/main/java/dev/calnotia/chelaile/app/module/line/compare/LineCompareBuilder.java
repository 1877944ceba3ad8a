/*
 * Collects lines, stations and the compare list through chained setters, each of which returns the
 * builder. start then sends the user to the search screen through CllRouter, using the given
 * context.
 */
package dev.calnotia.chelaile.app.module.line.compare;

import android.content.Context;

import java.util.ArrayList;

import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/** Starts adding a line to compare with the shown one: the user picks it in the search. */
public class LineCompareBuilder {
    private LineEntity line;
    private LineEntity otherLine;
    private StationEntity station;
    private StationEntity otherStation;
    private ArrayList compareLines;

    /**
     * Each setter returns this, so calls chain, as in new
     * LineCompareBuilder().setLine(a).setOtherLine(b).start(context).
     */
    public LineCompareBuilder setLine(LineEntity line) {
        this.line = line;
        return this;
    }

    public LineCompareBuilder setOtherLine(LineEntity otherLine) {
        this.otherLine = otherLine;
        return this;
    }

    public LineCompareBuilder setStation(StationEntity station) {
        this.station = station;
        return this;
    }

    public LineCompareBuilder setOtherStation(StationEntity otherStation) {
        this.otherStation = otherStation;
        return this;
    }

    public LineCompareBuilder setCompareLines(ArrayList compareLines) {
        this.compareLines = compareLines;
        return this;
    }

    /**
     * The context must be able to start the search screen, since it is passed straight to the
     * router.
     */
    public void start(Context context) {
        CllRouter.routeToToSearch(context);
    }
}
