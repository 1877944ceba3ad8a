package dev.calnotia.chelaile.app.module.func;

/**
 * The countdown of the splash ad on show. Starting it starts the skip button's count; the HTTP
 * library may shorten the ad while it runs (countDown), which the listener applies to the ad.
 */
public class AdCountDown {
    public interface CountDownListener {
        void onStart();

        void onTick(int currentTickTime);
    }

    private static AdCountDown current;
    private final CountDownListener listener;
    private final int skipShowType;
    private boolean started;
    private boolean tipMode;
    private boolean sdkAd;

    public AdCountDown(CountDownListener listener, int skipShowType) {
        this.listener = listener;
        this.skipShowType = skipShowType;
        current = this;
    }

    /** The countdown of the splash now showing; one that does nothing when there is none. */
    public static AdCountDown getInstance() {
        AdCountDown countDown = current;
        return countDown != null ? countDown : new AdCountDown(null, 0);
    }

    public void start() {
        started = true;
        if (listener != null) {
            listener.onStart();
        }
    }

    /** Takes seconds off the running ad. */
    public void countDown(int seconds) {
        if (started && listener != null) {
            listener.onTick(seconds);
        }
    }

    public void enableTipMode() {
        tipMode = true;
    }

    public void setSdkAd(boolean sdkAd) {
        this.sdkAd = sdkAd;
    }

    public void cancel() {
        started = false;
        if (current == this) {
            current = null;
        }
    }
}
