/*
 * Holds the pay balance with its description, bank id and detail page URL, read through getters
 * only.
 */
package dev.calnotia.chelaile.sdk.busPay.api;

/** The pay balance. */
public class BusPayBalanceData {
    /**
     * A boxed Double, so it stays null when the answer has no balance; unboxing that null throws
     * NullPointerException.
     */
    private Double balance;
    private String description;
    private String bankId;
    private String detailUrl;

    public Double getBalance() {
        return balance;
    }

    public String getDescription() {
        return description;
    }

    public String getBankId() {
        return bankId;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
