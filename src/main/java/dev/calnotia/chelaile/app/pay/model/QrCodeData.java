/*
 * Payment fields read through getters only; the class has no setters or constructor arguments, so
 * each field holds what the object was filled with, and null when it never was.
 */
package dev.calnotia.chelaile.app.pay.model;

/** What a WeChat or Alipay payment needs. */
public class QrCodeData {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packageValue;
    private String sign;
    private String orderInfo;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
