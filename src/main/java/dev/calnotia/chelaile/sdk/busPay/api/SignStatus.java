package dev.calnotia.chelaile.sdk.busPay.api;

/** Whether the entrust contract is signed. */
public class SignStatus {
    private boolean signed;

    public boolean isSigned() {
        return signed;
    }
}
