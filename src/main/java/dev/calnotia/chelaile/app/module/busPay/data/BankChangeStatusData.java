package dev.calnotia.chelaile.app.module.busPay.data;

/** Whether a bank change is under way. */
public class BankChangeStatusData {
    private int status;

    public int getStatus() {
        return status;
    }
}
