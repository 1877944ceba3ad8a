package dev.calnotia.chelaile.sdk.busPay.api;

/** One ride or trade: what, how much, when. */
public class BusPayRecord {
    private String title;
    private Double amount;
    private long time;

    public String getTitle() {
        return title;
    }

    public Double getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }
}
