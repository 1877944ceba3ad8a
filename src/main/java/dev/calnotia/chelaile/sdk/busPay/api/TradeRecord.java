package dev.calnotia.chelaile.sdk.busPay.api;

import java.util.List;

/** The money movements of the balance. */
public class TradeRecord {
    private List<BusPayRecord> records;

    public List<BusPayRecord> getRecords() {
        return records;
    }
}
