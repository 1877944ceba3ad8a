package com.bytedance.msdk.api.v2.ad.custom;

import java.util.Map;

/* Stand-in for the GroMore mediation SDK class of the same name (the real SDK is not available here): only the members the app calls. */
public abstract class GMCustomBaseAdapter {
    /** 0: plain waterfall; 1: client bidding. Set by the mediation when it creates the adapter. */
    int biddingType;

    /** The mediation's load that waits for this adapter's answer (GMCustomNetworks). */
    GMCustomNetworks.Load load;

    public int getBiddingType() {
        return biddingType;
    }

    public boolean isClientBidding() {
        return biddingType == 1;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    /** The mediation hears the load result: an ad (at a price when bidding) or none. */
    public void callLoadSuccess() {
        callLoadSuccess(0d);
    }

    public void callLoadSuccess(double price) {
        if (load != null) {
            load.answer(this, price, true);
        }
    }

    public void callLoadFail(GMCustomAdError error) {
        if (load != null) {
            load.answer(this, 0, false);
        }
    }
}
