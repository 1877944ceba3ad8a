package dev.calnotia.chelaile.app.module.busPay.data;

import java.util.List;

/** Amounts a balance may be recharged by. */
public class RechargeOption {
    private List<Integer> amounts;

    public List<Integer> getAmounts() {
        return amounts;
    }
}
