package dev.calnotia.chelaile.sdk.busPay.api;

/** A card the user has clicked, remembered to flag it. */
public class BusPayCardRecord {
    private String cardId;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
