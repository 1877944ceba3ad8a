/*
 * Keeps its own list of compare items and rebuilds every row from it on each change. setData
 * replaces the list together with the line and station context, and removeItem drops one entry;
 * both then call render. render lays out one text row per item, followed by an add row. Taps and
 * long taps on a row go to the edit listener with the item and its position. The add row passes
 * the stored context and the compared lines to the add listener, and the two getters read the same
 * state to report line numbers.
 */
package dev.calnotia.chelaile.app.module.line.compare;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import dev.calnotia.chelaile.sdk.query.api.CompareItem;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;
import dev.calnotia.chelaile.sdk.query.api.StationEntity;

/**
 * Line detail card comparing the line with other lines at their stations: one row a compared line
 * (tap opens it, long tap edits), and an "add" row.
 */
public class MultiCompareView extends LinearLayout {
    /**
     * Owned by this view. setData copies the caller's items into it, so later changes to the
     * caller's list do not show here.
     */
    private final List<CompareItem> items = new ArrayList<>();
    private LineEntity line;
    private LineEntity otherLine;
    private StationEntity station;
    private StationEntity otherStation;
    private OnClickAddActionListener addListener;
    private OnCompareEditActionListener editListener;

    public MultiCompareView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnClickAddActionListener(OnClickAddActionListener addListener) {
        this.addListener = addListener;
    }

    public void setOnEditActionListener(OnCompareEditActionListener editListener) {
        this.editListener = editListener;
    }

    public void setData(LineEntity line, LineEntity otherLine, StationEntity station, StationEntity otherStation,
            List<CompareItem> items) {
        this.line = line;
        this.otherLine = otherLine;
        this.station = station;
        this.otherStation = otherStation;
        // Clearing and then adding replaces the whole list, so items from an earlier setData never
        // remain.
        this.items.clear();
        this.items.addAll(items);
        render();
    }

    /**
     * Removal relies on CompareItem's equals. When no item matches, the rows are still rebuilt,
     * unchanged.
     */
    public void removeItem(CompareItem item) {
        items.remove(item);
        render();
    }

    private void render() {
        // All children are removed first, so the positions captured below always match the order
        // of items at render time.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final CompareItem item = items.get(i);
            // Copied into a final local so that each row's listeners keep their own index.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(item.getLine().getLineName() + "  " + item.getStation().getStationName());
            row.setOnClickListener(v -> {
                if (editListener != null) {
                    editListener.onItemClick(item, position);
                }
            });
            row.setOnLongClickListener(v -> {
                if (editListener != null) {
                    editListener.onEditClick(item, position);
                }
                // Returning true consumes the long press, so the row's click does not also fire.
                return true;
            });
            addView(row);
        }
        TextView add = new TextView(getContext());
        add.setText("\u6dfb\u52a0\u5bf9\u6bd4\u7ebf\u8def");
        add.setOnClickListener(v -> {
            if (addListener != null) {
                // Built when the add row is tapped, from the items at that moment. Two rows give a
                // two-element list, and no rows give an empty one.
                ArrayList<LineEntity> compareLines = new ArrayList<>();
                for (CompareItem item : items) {
                    compareLines.add(item.getLine());
                }
                addListener.onAdd(line, otherLine, station, otherStation, compareLines);
            }
        });
        addView(add);
    }

    public String getMainLineNo() {
        // Empty until setData has supplied a line.
        return line != null ? line.getLineNo() : "";
    }

    /** Line numbers of the compared lines, comma separated. */
    public String getOtherLineNos() {
        StringBuilder nos = new StringBuilder();
        for (CompareItem item : items) {
            // A comma goes before every entry except the first, so lines "1" and "23" give "1,23",
            // and no items give "".
            if (nos.length() > 0) {
                nos.append(',');
            }
            nos.append(item.getLine().getLineNo());
        }
        return nos.toString();
    }

    /**
     * Receives the line, other line and stations as last set by setData, together with the
     * compared lines taken from the rows.
     */
    public interface OnClickAddActionListener {
        void onAdd(LineEntity line, LineEntity otherLine, StationEntity station, StationEntity otherStation,
                ArrayList compareLines);
    }
}
