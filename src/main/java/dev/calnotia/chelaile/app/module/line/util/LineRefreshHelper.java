/*
 * Packs a line, its target station, its station and bus lists and a direction string into one
 * Intent. It broadcasts the Intent with the ACTION_SYNC action for receivers registered for that
 * action.
 */
package dev.calnotia.chelaile.app.module.line.util;

import android.content.Context;
import android.content.Intent;

import dev.calnotia.chelaile.app.module.line.LineIntentHelper;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers a line refresh request with the screen's current line, station, stations and buses, as a
 * broadcast ({@link #ACTION_SYNC}) the line's other screens follow.
 */
public class LineRefreshHelper {

    public static final String ACTION_SYNC = "chelaile.line.refresh.sync";

    private final Context context;

    public LineRefreshHelper(Context context) {
        this.context = context;
    }

    public void sync(LineEntity line, StationEntity station, List<StationEntity> stations, List<BusEntity> buses, String lineDirection) {
        // setPackage keeps the broadcast within this app's own package.
        Intent intent = new Intent(ACTION_SYNC).setPackage(context.getPackageName());
        LineIntentHelper.putLine(intent, line);
        LineIntentHelper.putTargetStation(intent, station);
        // Each list is copied into a new ArrayList, so later changes to the caller's list do not
        // change what is sent; a null list stays null.
        LineIntentHelper.putStationList(intent, stations == null ? null : new ArrayList<>(stations));
        LineIntentHelper.putBusList(intent, buses == null ? null : new ArrayList<>(buses));
        intent.putExtra("chelaile.line.direction", lineDirection);
        context.sendBroadcast(intent);
    }
}
