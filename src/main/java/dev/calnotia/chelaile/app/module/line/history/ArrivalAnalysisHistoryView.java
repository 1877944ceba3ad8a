package dev.calnotia.chelaile.app.module.line.history;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.line.gray.ArrivalHistoryData;
import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;

/** Line detail card with the arrival history of the chosen station: one row a day, planned and real time. */
public class ArrivalAnalysisHistoryView extends LinearLayout {
    private ArrivalHistoryData data;

    public ArrivalAnalysisHistoryView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows the history from the day at index selected on. */
    public void setData(ArrivalHistoryData data, int selected) {
        this.data = data;
        removeAllViews();
        ArrivalAnalysisData analysis = data.getAnalysis();
        if (analysis.getSummary() != null) {
            addRow(analysis.getSummary().getDesc());
        }
        if (analysis.getRecords() != null) {
            for (int i = selected; i < analysis.getRecords().size(); i++) {
                ArrivalAnalysisData.DayRecord record = analysis.getRecords().get(i);
                addRow(record.getDay() + "  " + record.getPlanTime() + " / " + record.getRealTime());
            }
        }
    }

    private void addRow(String text) {
        TextView row = new TextView(getContext());
        row.setText(text);
        addView(row);
    }

    /** True when there are past arrivals to compare with. */
    public boolean hasReference() {
        return data != null && data.getAnalysis().getRecords() != null && !data.getAnalysis().getRecords().isEmpty();
    }
}
