/*
 * Fixed addresses of the bus pay web pages, one constant per page; the class only groups them and
 * cannot be instantiated.
 */
package dev.calnotia.chelaile.app.core;

/** Bus pay web pages. */
public final class AppUrls {
    /**
     * Each is a compile-time String constant that is inlined into the classes reading it, so
     * changing one needs those callers rebuilt. Not to be confused with AppConfig.AppUrls, the
     * nested class of in-app pages.
     */
    public static final String BUS_PAY_URL = "https://web.transit.example/wwd/buspay/index.html";
    public static final String MANAGE_URL = "https://web.transit.example/wwd/buspay/manage.html";
    public static final String OPEN_CARD_URL = "https://web.transit.example/wwd/buspay/open.html";
    public static final String TRANSFER_URL = "https://web.transit.example/wwd/buspay/transfer.html";
    public static final String RECHARGE_URL = "https://web.transit.example/wwd/buspay/recharge.html";
    public static final String HELP_URL = "https://web.transit.example/wwd/buspay/help.html";
    public static final String CARD_LIST_URL = "https://web.transit.example/wwd/buspay/cards.html";
    public static final String NEED_PAY_LIST_URL = "https://web.transit.example/wwd/buspay/needPay.html";
    public static final String BANK_URL = "https://web.transit.example/wwd/buspay/bank.html";
    public static final String ACCOUNT_URL = "https://web.transit.example/wwd/buspay/account.html";
    public static final String COUPON_URL = "https://web.transit.example/wwd/buspay/coupon.html";
    public static final String DISCOUNT_URL = "https://web.transit.example/wwd/buspay/discount.html";

    private AppUrls() {
    }
}
