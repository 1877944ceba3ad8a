package com.bytedance.msdk.api.v2.ad.custom;

import java.util.Map;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public abstract class GMCustomBaseAdapter {
    /** 0: plain waterfall; 1: client bidding. Set by the mediation when it creates the adapter. */
    private int biddingType;

    public int getBiddingType() {
        return biddingType;
    }

    public boolean isClientBidding() {
        return biddingType == 1;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    /** The mediation hears the load result; here nothing listens behind it. */
    public void callLoadSuccess() {
    }

    public void callLoadSuccess(double price) {
    }

    public void callLoadFail(GMCustomAdError error) {
    }
}
