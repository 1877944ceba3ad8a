package dev.calnotia.chelaile.sdk.query.api;

/** Counts of lines and stations of a city. */
public class CityDataResult {
    private String cityId;
    private int lineCount;
    private int stationCount;

    public String getCityId() {
        return cityId;
    }

    public int getLineCount() {
        return lineCount;
    }

    public int getStationCount() {
        return stationCount;
    }
}
