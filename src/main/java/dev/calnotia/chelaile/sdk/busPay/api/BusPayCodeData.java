package dev.calnotia.chelaile.sdk.busPay.api;

/** A pay code to show: its image or content, and when it must be refreshed. */
public class BusPayCodeData {
    private int codeSize;
    private String codeImage;
    private String codeContent;
    private long refreshSeconds;
    private long expireMillis;

    public int getCodeSize() {
        return codeSize;
    }

    public String getCodeImage() {
        return codeImage;
    }

    public String getCodeContent() {
        return codeContent;
    }

    public long getRefreshSeconds() {
        return refreshSeconds;
    }

    public long getExpireMillis() {
        return expireMillis;
    }
}
