package dev.calnotia.chelaile.app.module.busPay.util;

import android.content.Intent;

/** Reads what the bus pay screens are started with. */
public final class BusPayIntentParser {

    /** The card's bank code: "03" is the city card, none the bank card. */
    public static final String EXTRA_BANK_CODE = "chelaile.buspay.bank_code";

    private BusPayIntentParser() {
    }

    public static String getBankCode(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_BANK_CODE);
    }
}
