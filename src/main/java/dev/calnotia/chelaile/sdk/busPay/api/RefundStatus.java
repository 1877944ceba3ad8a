package dev.calnotia.chelaile.sdk.busPay.api;

/** The contract a WeChat entrust signing needs. */
public class RefundStatus {
    private String appId;
    private String contractCode;

    public String getAppId() {
        return appId;
    }

    public String getContractCode() {
        return contractCode;
    }
}
