package dev.calnotia.chelaile.sdk.query.api;

import dev.calnotia.chelaile.sdk.app.api.SpinnerAd;

import java.util.List;

/** Data of the more card: its entries. */
public class MoreInfo {
    private List<SpinnerAd> spinnerAds;

    public List<SpinnerAd> getSpinnerAds() {
        return spinnerAds;
    }
}
