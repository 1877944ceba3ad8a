package dev.calnotia.chelaile.app.pay.model;

/** A payment to make: type 1 is WeChat Pay, 2 is Alipay; data is what the chosen SDK needs. */
public class PayRequest {
    private int type;
    private QrCodeData data;

    public int getType() {
        return type;
    }

    public QrCodeData getData() {
        return data;
    }
}
