package dev.calnotia.chelaile.sdk.query.api;

import java.util.List;

/**
 * Head of a departure table: the real departures so far (clock texts) under their title, and the
 * title of the predicted ones.
 */
public class DepartTableEntity {
    private String realTitle;
    private List<String> realDepartures;
    private String predictTitle;

    public String getRealTitle() {
        return realTitle;
    }

    public List<String> getRealDepartures() {
        return realDepartures;
    }

    public String getPredictTitle() {
        return predictTitle;
    }
}
