package dev.calnotia.chelaile.sdk.busPay.api;

import java.util.List;

/** The bus cards of an account. */
public class BusPayCardList {
    private List<BusPayCard> cards;

    public List<BusPayCard> getCards() {
        return cards;
    }
}
