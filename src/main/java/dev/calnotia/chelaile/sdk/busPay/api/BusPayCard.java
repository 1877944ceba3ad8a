package dev.calnotia.chelaile.sdk.busPay.api;

/** A bus card of the account; clicked is set on the app side. */
public class BusPayCard {
    private String cardId;
    private String cardUrl;
    private String cardLabel;
    private transient boolean clicked;

    public String getCardId() {
        return cardId;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
