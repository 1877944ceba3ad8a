/*
 * A bus card's id, label and balance; because balance is a primitive double, it reads 0.0 when
 * never assigned.
 */
package dev.calnotia.chelaile.app.module.busPay.data;

/** A bus card in detail. */
public class CardDetail {
    private String cardId;
    private String cardLabel;
    private double balance;

    public String getCardId() {
        return cardId;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public double getBalance() {
        return balance;
    }
}
