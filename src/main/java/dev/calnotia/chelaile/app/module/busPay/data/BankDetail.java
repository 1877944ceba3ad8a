/*
 * A bank card's number and bank name, readable only through their getters.
 */
package dev.calnotia.chelaile.app.module.busPay.data;

/** A bank card. */
public class BankDetail {
    private String cardNo;
    private String bankName;

    public String getCardNo() {
        return cardNo;
    }

    public String getBankName() {
        return bankName;
    }
}
