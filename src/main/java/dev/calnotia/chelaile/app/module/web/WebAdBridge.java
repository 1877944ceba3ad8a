/*
 * Lets the page in a WebView ask for rewarded, full-screen or interstitial video ads, and lets it
 * claim the back button, through a JavaScript interface named android. A page call reaches
 * JsBridge.showInterface as a JSON string and is split into method, params and callback.
 * handleJsCall then either passes params to dispatchAdRequest, which picks one of five ad loaders
 * by adType, or stores the callback for handleBackPress. Each loader starts its ad SDK, loads one
 * ad, shows it on the host activity, and reports every stage by running the page callback with a
 * payload from buildEventPayload.
 */
package dev.calnotia.chelaile.app.module.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import dev.calnotia.androidkit.utils.DeviceUtils;
import dev.calnotia.chelaile.app.core.AppConfig;
import dev.calnotia.chelaile.app.core.MainApplication;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.ads.PangleAdInitializer;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use one instance per WebView; the activity passed in is the one every loaded ad is shown on.
 */
class WebAdBridge {
    private static final String TAG = "";
    /**
     * Matches a JavaScript identifier or dotted path such as app.ads.onEvent. Text with
     * parentheses, quotes or spaces fails, so only a function reference is spliced into the
     * javascript: URLs built below.
     */
    private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    private WebView webView;
    private Activity activity;
    private Context context;
    private UnifiedInterstitialAD interstitialAd;
    private RewardVideoAD rewardVideoAd;
    /**
     * Read once in the constructor and sent in every event payload.
     */
    private String userAgent;
    /**
     * Set only by an openIntercept call. It is cleared by the first back press that uses it or by
     * reset.
     */
    private String pendingCallback;
    private boolean hasPendingCallback;

    /**
     * The page reaches JsBridge as window.android.showInterface(...). The application context is
     * used for SDK setup and most loaders, while activity is kept for showing ads.
     */
    public WebAdBridge(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity.getApplicationContext();
        userAgent = webView.getSettings().getUserAgentString();
        this.webView.addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * Runs before every TTAdSdk load, not once. A failure is printed and swallowed, and the caller
     * stops only if getAdManager returns null.
     */
    private void initAdSdk() {
        try {
            PangleAdInitializer.init(
                    MainApplication.getInstance(),
                    DeviceUtils.getAppName(MainApplication.getInstance()),
                    AppConfig.debug,
                    AppPreferences.getInstance(MainApplication.getInstance()).isAdPersonalised()
            );
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Runs before each GDT load. A failure is printed, and the load is still attempted.
     */
    private void initGdtSdk() {
        try {
            GDTAdSdk.init(MainApplication.getInstance(), AppConfig.AdPlacementIds.gdtAppId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the package name as the app name and turns SDK debug on in debug or test mode. Unlike
     * the other two init methods, it drops exceptions without printing them.
     */
    private void initKsSdk() {
        try {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId("")
                    .appName(context.getPackageName())
                    .showNotification(true)
                    .debug(AppConfig.debug || AppConfig.testMode)
                    .build()
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * Drops any stored intercept callback, so the next back press goes to web history.
     */
    public void reset() {
        this.hasPendingCallback = false;
        this.pendingCallback = null;
    }

    /**
     * A null name fails here rather than in the matcher.
     */
    private static boolean isCallbackName(String name) {
        return name != null && CALLBACK_NAME.matcher(name).matches();
    }

    /**
     * A name that fails the pattern is ignored, and any earlier stored callback stays in place.
     */
    private void storeCallback(String callbackName) {
        try {
            if (webView != null && isCallbackName(callbackName)) {
                pendingCallback = callbackName;
                hasPendingCallback = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    // A callback registered by the page takes the back press before the web history does.
    public boolean handleBackPress() {
        try {
            if (webView != null) {
                // A stored callback is run once and then cleared, so the page gets one back press
                // per openIntercept call and must register again for the next.
                if (hasPendingCallback && !TextUtils.isEmpty(pendingCallback)) {
                    String callback = String.format("javascript:%s(%s)", pendingCallback, "");
                    webView.loadUrl(callback);
                    hasPendingCallback = false;
                    pendingCallback = null;
                    // Returning true tells the caller the press was consumed.
                    return true;
                } else {
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }
                    // No history and no callback, so the caller handles the press itself.
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Gson maps the params JSON onto AdRequest. Types 1, 2 and 3 load rewarded video from TTAdSdk,
     * GDT and KsAdSDK; 19 loads TTAdSdk full-screen video; 20 loads a GDT interstitial. For
     * example, {"requestId":"r1","pid":"123","adType":3} goes to loadKsRewardVideo. Any other type
     * does nothing, and the page receives no event.
     */
    private void dispatchAdRequest(String json, String callback) {
        Gson gson = new Gson();
        AdRequest adRequest = gson.fromJson(json, AdRequest.class);
        switch (adRequest.adType) {
            case 1:
                loadTouTiaoRewardVideo(adRequest, callback);
                break;
            case 2:
                loadGdtRewardVideo(adRequest, callback);
                break;
            case 3:
                loadKsRewardVideo(adRequest, callback);
                break;
            case 19:
                loadTouTiaoFullScreenVideo(adRequest, callback);
                break;
            case 20:
                loadGdtInterstitial(adRequest, callback);
                break;
            default:
                break;
        }
    }

    // logType: 12 loaded, 5 shown, 7 clicked, 6 closed with reward, 8 closed without reward, 11 error
    private String buildEventPayload(String requestId, int logType, Integer errorCode, String errorMessage) {
        // osType is always 1. errorCode and errorMessage are used only when logType is 11. For
        // example, ("r1", 11, 40020, "no fill") gives logType 11 plus eventInfo
        // {"errorCode":40020,"errorMsg":"no fill"}, while ("r1", 5, 0, "") has no eventInfo.
        JSONObject payload = new JSONObject();
        try {
            payload.put("requestId", requestId);
            payload.put("osType", 1);
            payload.put("", userAgent);
            payload.put("logType", logType);
            if (logType == 11) {
                JSONObject eventInfo = new JSONObject();
                eventInfo.put("errorCode", errorCode);
                eventInfo.put("errorMsg", errorMessage);
                payload.put("eventInfo", eventInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    /**
     * params is a JSON object literal, so the page receives it as an object argument, as in
     * cb({...}). An invalid name, including the empty one JsBridge uses for a missing callback,
     * means the event is dropped silently.
     */
    private void invokeJs(String callback, String params) {
        if (!isCallbackName(callback)) {
            return;
        }
        webView.loadUrl(String.format("javascript:%s(%s)", callback, params));
    }

    /**
     * The TTAdSdk ad is shown as soon as it loads. The page gets 12 before the listener is
     * attached and shown.
     */
    private void loadTouTiaoRewardVideo(AdRequest adRequest, String callback) {
        initAdSdk();
        TTAdManager adManager = TTAdSdk.getAdManager();
        // No event reaches the page on this path.
        if (adManager == null) {
            return;
        }
        String requestId = adRequest.requestId;
        String pid = adRequest.pid;
        TTAdNative adNative = adManager.createAdNative(context);
        // Requests a single ad for the pid, which the page supplies as the code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .build();

        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.debug(TAG, "loadTTRewardVideo onError:code=" + code + ",msg=" + message);
                invokeJs(callback, buildEventPayload(requestId, 11, code, message));
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                Logger.debug(TAG, "loadTTRewardVideo onRewardVideoAdLoad");
                invokeJs(callback, buildEventPayload(requestId, 12, 0, ""));
                // A one-element array lets the anonymous listener change the flag. onRewardVerify
                // sets it, a skip clears it, and onAdClose reads it to report 6 or 8.
                final boolean[] isReward = {false};
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        invokeJs(callback, buildEventPayload(requestId, 5, 0, ""));
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        invokeJs(callback, buildEventPayload(requestId, 7, 0, ""));
                    }

                    @Override
                    public void onAdClose() {
                        invokeJs(callback, buildEventPayload(requestId, isReward[0] ? 6 : 8, 0, ""));
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        invokeJs(callback, buildEventPayload(requestId, 11, 0, ""));
                    }

                    @Override
                    public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {
                        // The SDK's verify result decides the reward, not video completion.
                        isReward[0] = verify;
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip cancels the reward even after an earlier verify.
                        isReward[0] = false;
                    }
                });
                // The listener is attached first, so show, click and close events are all
                // reported.
                ttRewardVideoAd.showRewardVideoAd(activity);
            }
        });
    }

    /**
     * The GDT listener reads the rewardVideoAd field, so the field must hold this ad when onADLoad
     * runs. A second GDT rewarded request made before then replaces it.
     */
    private void loadGdtRewardVideo(AdRequest adRequest, String callback) {
        initGdtSdk();
        final boolean[] isReward = {false};
        String requestId = adRequest.requestId;
        String pid = adRequest.pid;
        rewardVideoAd = new RewardVideoAD(context, pid, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.debug(TAG, "loadGDTRewardVide onADLoad");
                isReward[0] = false;
                // Unlike the TTAdSdk path, the ad is shown before the page gets 12.
                rewardVideoAd.showAD();
                invokeJs(callback, buildEventPayload(requestId, 12, 0, ""));
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                // Exposure, not onADShow, is what reports 5 for this SDK.
                invokeJs(callback, buildEventPayload(requestId, 5, 0, ""));
            }

            @Override
            public void onReward(Map<String, Object> map) {
                isReward[0] = true;
            }

            @Override
            public void onADClick() {
                invokeJs(callback, buildEventPayload(requestId, 7, 0, ""));
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
                invokeJs(callback, buildEventPayload(requestId, isReward[0] ? 6 : 8, 0, ""));
            }

            @Override
            public void onError(AdError adError) {
                invokeJs(callback, buildEventPayload(requestId, 11, adError.getErrorCode(), adError.getErrorMsg()));
            }
        });
        rewardVideoAd.loadAD();
    }

    private void loadKsRewardVideo(AdRequest adRequest, String callback) {
        initKsSdk();
        String requestId = adRequest.requestId;
        String pid = adRequest.pid;
        // pid must be a decimal number. Long.valueOf throws on anything else, and no event reaches
        // the page.
        KsScene scene = new KsScene.Builder(Long.valueOf(pid)).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                invokeJs(callback, buildEventPayload(requestId, 11, code, message));
            }

            @Override
            public void onRewardVideoResult(List<KsRewardVideoAd> list) {
            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
                // Only the first ad in the list is used. An empty list, a null first ad or a
                // disabled ad reports 11 with code 0.
                if (adList != null && adList.size() > 0
                        && adList.get(0) != null && adList.get(0).isAdEnable()) {
                    invokeJs(callback, buildEventPayload(requestId, 12, 0, ""));
                    final boolean[] isReward = {false};
                    adList.get(0).setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            invokeJs(callback, buildEventPayload(requestId, 7, 0, ""));
                        }

                        @Override
                        public void onPageDismiss() {
                            // Dismissal of the ad page is treated as the close event.
                            invokeJs(callback, buildEventPayload(requestId, isReward[0] ? 6 : 8, 0, ""));
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            // The extra code is sent as the error message text.
                            invokeJs(callback, buildEventPayload(requestId, 11, code, String.valueOf(extra)));
                        }

                        @Override
                        public void onVideoSkipToEnd(long l) {
                            // Skipping to the end clears the reward.
                            isReward[0] = false;
                        }

                        @Override
                        public void onVideoPlayStart() {
                            // Play start is what reports 5 for this SDK.
                            invokeJs(callback, buildEventPayload(requestId, 5, 0, ""));
                        }

                        @Override
                        public void onVideoPlayEnd() {
                        }

                        @Override
                        public void onRewardVerify() {
                            // The SDK's reward verification sets the flag; step verification is
                            // not used.
                            isReward[0] = true;
                        }

                        @Override
                        public void onRewardStepVerify(int i, int i1) {

                        }
                    });
                    // Shown with a null config, so the SDK uses its own play settings.
                    adList.get(0).showRewardVideoAd(activity, null);
                } else {
                    invokeJs(callback, buildEventPayload(requestId, 11, 0, ""));
                }
            }
        });
    }

    /**
     * Same load-then-show flow as the TTAdSdk rewarded path, but for a full-screen video.
     */
    private void loadTouTiaoFullScreenVideo(AdRequest adRequest, String callback) {
        initAdSdk();
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager == null) {
            return;
        }
        String requestId = adRequest.requestId;
        String pid = adRequest.pid;
        TTAdNative adNative = adManager.createAdNative(context);
        // Orientation 1 is passed as is. Deep links are allowed and one ad is loaded right away.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setOrientation(1)
                .setAdLoadType(TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(500, 500)
                .build();

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                invokeJs(callback, buildEventPayload(requestId, 11, code, message));
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (ttFullScreenVideoAd != null) {
                    // No reward callback exists here, so the reward means the video played to the
                    // end; a skip clears it.
                    final boolean[] isReward = {false};
                    invokeJs(callback, buildEventPayload(requestId, 12, 0, ""));
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            invokeJs(callback, buildEventPayload(requestId, 5, 0, ""));
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            invokeJs(callback, buildEventPayload(requestId, 7, 0, ""));
                        }

                        @Override
                        public void onAdClose() {
                            invokeJs(callback, buildEventPayload(requestId, isReward[0] ? 6 : 8, 0, ""));
                        }

                        @Override
                        public void onVideoComplete() {
                            isReward[0] = true;
                        }

                        @Override
                        public void onSkippedVideo() {
                            isReward[0] = false;
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                } else {
                    // A null ad on a load callback is reported as error 11 with code 0.
                    invokeJs(callback, buildEventPayload(requestId, 11, 0, ""));
                }
            }
        });
    }

    /**
     * The listener reads the interstitialAd field, so it must hold this ad when onADReceive runs.
     * The flag becomes true only through the media listener's onVideoComplete, so a close reports
     * 6 only after a video played to the end.
     */
    private void loadGdtInterstitial(AdRequest adRequest, String callback) {
        initGdtSdk();
        String requestId = adRequest.requestId;
        String pid = adRequest.pid;
        final boolean[] isReward = {false};
        interstitialAd = new UnifiedInterstitialAD(activity, pid, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                invokeJs(callback, buildEventPayload(requestId, 12, 0, ""));
                // Shown right after the page is told the ad loaded.
                interstitialAd.show();
            }

            @Override
            public void onNoAD(AdError adError) {
                invokeJs(callback, buildEventPayload(requestId, 11, adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADExposure() {
                invokeJs(callback, buildEventPayload(requestId, 5, 0, ""));
            }

            @Override
            public void onADClicked() {
                invokeJs(callback, buildEventPayload(requestId, 7, 0, ""));
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                invokeJs(callback, buildEventPayload(requestId, isReward[0] ? 6 : 8, 0, ""));
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onRenderFail() {
                // A render failure is reported with code 0 and no message.
                invokeJs(callback, buildEventPayload(requestId, 11, 0, ""));
            }
        });

        // Attached before loadAD, so video events from this ad reach it.
        interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
            @Override
            public void onVideoInit() {

            }

            @Override
            public void onVideoLoading() {

            }

            @Override
            public void onVideoReady(long l) {

            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoComplete() {
                isReward[0] = true;
            }

            @Override
            public void onVideoError(AdError adError) {
                invokeJs(callback, buildEventPayload(requestId, 11, adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onVideoPageOpen() {

            }

            @Override
            public void onVideoPageClose() {

            }
        });

        interstitialAd.loadAD();
    }

    private void handleJsCall(String method, String json, String callback) {
        Logger.debug(TAG, method, json, callback);
        // Unknown methods are ignored. openIntercept uses only the callback and ignores params.
        switch (method) {
            case "showAd":
                dispatchAdRequest(json, callback);
                break;

            case "openIntercept":
                storeCallback(callback);
                break;
        }
    }

    /**
     * Clears only the two ad fields. The stored back callback and the JavaScript interface stay in
     * place.
     */
    public void release() {
        interstitialAd = null;
        rewardVideoAd = null;
    }

    class JsBridge {
        @JavascriptInterface
        public void showInterface(String arg) {
            try {
                if (!TextUtils.isEmpty(arg)) {
                    JSONObject jsonObject = new JSONObject(arg);
                    // A missing method field throws JSONException, which is printed, and the call
                    // is dropped.
                    String method = jsonObject.getString("method");
                    String callback = jsonObject.isNull("callback") ? "" : jsonObject.getString("callback");
                    // getString turns a nested object into its JSON text, so the page may send
                    // params as an object or as a string.
                    String json = jsonObject.isNull("params") ? "" : jsonObject.getString("params");
                    handleJsCall(method, json, callback);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Filled by Gson from params. A missing adType stays 0 and takes the no-op branch.
     */
    class AdRequest {
        @SerializedName("requestId")
        String requestId;
        @SerializedName("pid")
        String pid;
        @SerializedName("adType")
        int adType;
    }
}
