package dev.calnotia.chelaile.sdk.app.api;

/** Coins earned for a reading period. */
public class PeriodReadLogData {
    private int coins;

    public int getCoins() {
        return coins;
    }
}
