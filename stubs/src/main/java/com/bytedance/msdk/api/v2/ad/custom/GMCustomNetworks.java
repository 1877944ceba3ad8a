package com.bytedance.msdk.api.v2.ad.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the GroMore mediation SDK's host of custom networks (the real SDK is not available
 * here; it reads a slot's networks from its console). NETWORKS is the stand-in's config: the custom
 * networks of the app's slots, each named by class as the console names them. A load of a slot
 * creates the adapters of its type by class name, initialises each network once, loads every
 * adapter in turn as a client bidder with the slot's id, and answers on the main thread with the
 * adapter that had an ad at the highest price; each adapter that had one hears its bid result.
 */
public final class GMCustomNetworks {

    public static final int SPLASH = 1;
    public static final int NATIVE = 2;
    public static final int INTERSTITIAL = 3;

    private static final String TAG = "GMCustomNetworks";
    private static final String PACKAGE = "dev.calnotia.chelaile.app.module.jsEngine.adapter.";

    /** Per custom network: its init class, then its adapter for splash, native and interstitial slots. */
    private static final String[][] NETWORKS = {
            {"GdtAdapterConfig", "GdtSplashAdapter", "GdtNativeAdapter", "GdtInterstitialAdapter"},
            {"BdAdapterConfig", "BdSplashAdapter", "BdNativeAdapter", "BdInterstitialAdapter"},
            {"MSAdapterConfig", null, "MSNativeAdapter", null},
            {"RGAdapterConfig", null, "RGNativeAdapter", null},
            {"XFAdapterConfig", null, "XFNativeAdapter", null},
    };

    /** How long a load waits for its adapters before it answers with the bids it has. */
    private static final long TIMEOUT_MS = 5000;

    private static final Set<String> initialised = new HashSet<>();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /** Starts one adapter's load. */
    public interface Loader {
        void load(GMCustomBaseAdapter adapter, GMCustomServiceConfig serviceConfig);
    }

    /** The winning adapter on the main thread, or null: no ad. */
    public interface Answer {
        void onAnswer(GMCustomBaseAdapter winner);
    }

    private GMCustomNetworks() {
    }

    public static void load(Context context, int type, String slotId, Loader loader, Answer answer) {
        Load load = new Load(new GMCustomServiceConfig(slotId), loader, answer);
        for (String[] network : NETWORKS) {
            if (network[type] == null) {
                continue;
            }
            try {
                if (initialised.add(network[0])) {
                    ((GMCustomAdapterConfiguration) Class.forName(PACKAGE + network[0]).newInstance())
                            .initializeADN(context.getApplicationContext(), new GMCustomInitConfig(), new HashMap<>());
                }
                GMCustomBaseAdapter adapter = (GMCustomBaseAdapter) Class.forName(PACKAGE + network[type]).newInstance();
                adapter.biddingType = 1;
                adapter.load = load;
                load.adapters.add(adapter);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "no custom adapter " + network[type], e);
            }
        }
        load.next();
        main.postDelayed(load::finish, TIMEOUT_MS);
    }

    /**
     * One slot load: its adapters bid one after another (the app's API networks share one request
     * that a new one cancels), then the highest bid wins.
     */
    static final class Load {
        private final GMCustomServiceConfig serviceConfig;
        private final Loader loader;
        private final Answer answer;
        private final List<GMCustomBaseAdapter> adapters = new ArrayList<>();
        private final Map<GMCustomBaseAdapter, Double> bids = new LinkedHashMap<>();
        private int next;
        private boolean done;

        Load(GMCustomServiceConfig serviceConfig, Loader loader, Answer answer) {
            this.serviceConfig = serviceConfig;
            this.loader = loader;
            this.answer = answer;
        }

        /** An adapter's answer, on any thread: an ad at a price, or none. */
        void answer(GMCustomBaseAdapter adapter, double price, boolean hasAd) {
            main.post(() -> {
                if (done || next == 0 || adapters.get(next - 1) != adapter) {
                    return;
                }
                if (hasAd) {
                    bids.put(adapter, price);
                }
                next();
            });
        }

        private void next() {
            if (done) {
                return;
            }
            if (next < adapters.size()) {
                loader.load(adapters.get(next++), serviceConfig);
            } else {
                finish();
            }
        }

        private void finish() {
            if (done) {
                return;
            }
            done = true;
            GMCustomBaseAdapter winner = null;
            for (Map.Entry<GMCustomBaseAdapter, Double> bid : bids.entrySet()) {
                if (winner == null || bid.getValue() > bids.get(winner)) {
                    winner = bid.getKey();
                }
            }
            double price = winner == null ? 0 : bids.get(winner);
            for (GMCustomBaseAdapter bidder : bids.keySet()) {
                bidder.receiveBidResult(bidder == winner, price, bidder == winner ? 0 : 1, null);
            }
            answer.onAnswer(winner);
        }
    }
}
