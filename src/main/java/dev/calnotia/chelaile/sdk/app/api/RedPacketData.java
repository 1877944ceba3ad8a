package dev.calnotia.chelaile.sdk.app.api;

/** A red packet opened: its coins. */
public class RedPacketData {
    private int coins;

    public int getCoins() {
        return coins;
    }
}
