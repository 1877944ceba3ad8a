package dev.calnotia.chelaile.sdk.busPay.api;

/** Whether the pay account is authenticated ("01") or not ("02"). */
public class AccountInfo {
    private String status;

    public String getStatus() {
        return status;
    }
}
