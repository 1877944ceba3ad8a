package dev.calnotia.chelaile.sdk.busPay.api;

import java.util.List;

/** The rides paid with the code. */
public class RideRecord {
    private List<BusPayRecord> records;

    public List<BusPayRecord> getRecords() {
        return records;
    }
}
