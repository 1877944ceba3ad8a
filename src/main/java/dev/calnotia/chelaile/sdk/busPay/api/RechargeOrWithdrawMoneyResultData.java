/*
 * The order number and resulting balance returned when a money order is placed.
 */
package dev.calnotia.chelaile.sdk.busPay.api;

/** A money order placed. */
public class RechargeOrWithdrawMoneyResultData {
    private String orderNo;
    private Double balance;

    public String getOrderNo() {
        return orderNo;
    }

    public Double getBalance() {
        return balance;
    }
}
