package dev.calnotia.chelaile.app.module.busPay.data;

import java.util.List;

/** Bank cards bound for paying. */
public class BankCardList {
    private List<BankDetail> cards;

    public List<BankDetail> getCards() {
        return cards;
    }
}
