package dev.calnotia.chelaile.app.module.busPay.data;

/** Whether the bus card is opened, and its pay id. */
public class BusPayOpenResult {
    private boolean opened;
    private String payUniqueId;

    public boolean isOpened() {
        return opened;
    }

    public String getPayUniqueId() {
        return payUniqueId;
    }
}
