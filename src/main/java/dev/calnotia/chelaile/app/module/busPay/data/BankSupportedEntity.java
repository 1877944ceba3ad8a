package dev.calnotia.chelaile.app.module.busPay.data;

/** A bank cards may be bound from. */
public class BankSupportedEntity {
    private String bankCode;
    private String bankName;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }
}
