package dev.calnotia.chelaile.sdk.busPay.request;

/** The merchant payments go to. */
public class MerchantInfo {
    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }
}
