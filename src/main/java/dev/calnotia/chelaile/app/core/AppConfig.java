/*
 * Holds app-wide settings as static members: two mutable build flags, then nested holders of
 * service ids and web page addresses. Nothing here is read from disk or the network. The values
 * are fixed in the source, except the two flags, which any code can change at run time.
 */
package dev.calnotia.chelaile.app.core;

/** Build flags, third-party ids and the app's web page addresses. */
public final class AppConfig {

    /** Debug build: SDK logs and debug switches on. */
    public static boolean debug = false;

    /** Test (beta) environment. */
    public static boolean testMode = false;

    /**
     * There are only static members, so no instance is ever needed.
     */
    private AppConfig() {
    }

    /** Ids issued by ad, push, login and crash-report services (kept out of the source). */
    public static final class AdPlacementIds {
        /**
         * Every value is a String literal in a static final field, so the compiler inlines it into
         * each class that reads it; changing one means those callers must be rebuilt too.
         */
        public static final String gdtAppId = "YOUR_GDT_APP_ID";
        public static final String baiduAppSid = "YOUR_BAIDU_APP_SID";
        public static final String baiduSplashId = "YOUR_BAIDU_SPLASH_ID";
        public static final String buglyAppId = "YOUR_BUGLY_APP_ID";
        public static final String getuiAppId = "YOUR_GETUI_APP_ID";
        public static final String getuiAppKey = "YOUR_GETUI_APP_KEY";
        public static final String loginAppId = "YOUR_LOGIN_APP_ID";
        public static final String loginAppSecret = "YOUR_LOGIN_APP_SECRET";
        public static final String loginPartnerId = "YOUR_LOGIN_PARTNER_ID";
        public static final String loginPartnerKey = "YOUR_LOGIN_PARTNER_KEY";
        public static final String loginOpenId = "YOUR_LOGIN_OPEN_ID";
        public static final String loginOpenSecret = "YOUR_LOGIN_OPEN_SECRET";
        public static final String loginExtraKey = "YOUR_LOGIN_EXTRA_KEY";
    }

    /** In-app pages. */
    public static final class AppUrls {
        /**
         * This class shares its simple name with the top-level AppUrls in this package, where an
         * unqualified AppUrls means the bus pay class, so refer to this one as AppConfig.AppUrls.
         */
        public static final String LINE_DETAIL = "https://web.transit.example/wwd/share/line.html";
        public static final String MORE_SERVICE_URL = "https://web.transit.example/wwd/service/more.html";
        public static final String RIGHT_OPERATE = "https://web.transit.example/wwd/operate/right.html";
    }

    /** Help, feedback and error-report pages. */
    public static final class WebUrls {
        /**
         * The same compile-time inlining applies to each address here.
         */
        public static final String HELP = "https://web.transit.example/wwd/help/index.html";
        public static final String COMMENT_FEEDBACK = "https://web.transit.example/wwd/feedback/comment.html";
        public static final String NEW_VERSION_INTRODUCE = "https://web.transit.example/wwd/version/introduce.html";
        public static final String BUS_SHOOT = "https://web.transit.example/wwd/shoot/bus.html";
        public static final String STOP_SHOOT = "https://web.transit.example/wwd/shoot/stop.html";
        public static final String ERROR_REPORT_HOME = "https://web.transit.example/wwd/report/home.html";
        public static final String AD_ERROR_REPORT = "https://web.transit.example/wwd/report/ad.html";
        public static final String LINE_DETAIL_ERROR_REPORT = "https://web.transit.example/wwd/report/line.html";
        public static final String STATION_DETAIL_ERROR_REPORT = "https://web.transit.example/wwd/report/station.html";
    }
}
