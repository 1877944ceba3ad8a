package dev.calnotia.chelaile.app.module.line.gray;

import dev.calnotia.chelaile.sdk.query.api.ArrivalAnalysisData;

/** Arrival history shown by the history card: the analysis of the chosen station. */
public class ArrivalHistoryData {
    private final ArrivalAnalysisData analysis;

    public ArrivalHistoryData(ArrivalAnalysisData analysis) {
        this.analysis = analysis;
    }

    public ArrivalAnalysisData getAnalysis() {
        return analysis;
    }
}
