package dev.calnotia.chelaile.sdk.busPay.api;

/** How long the pay agreement page counts down. */
public class AgreementData {
    private long countdownMillis;

    public long getCountdownMillis() {
        return countdownMillis;
    }
}
