/*
 * Adapts the HMS ads SDK to the script bridge, reporting splash and native ad results to
 * JavaScript callbacks through the shared registry. For splashes, setSplashParam must first store
 * the activity and listener; the five-argument loadSplash then builds and loads a SplashView on
 * the UI thread and hands the loaded view to script wrapped by callbackObj. onSplashAdShow passes
 * a SplashView on to the splash listener. stopSplash sets a flag that mutes later splash events
 * and drops the activity and view. Native ads run from the application context and report clicks
 * with the listener and key stored by setNativeParam.
 */
package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.ExSplashService;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;

import dev.calnotia.chelaile.app.ad.callback.NativeAdCallback;
import dev.calnotia.chelaile.app.ad.callback.SplashAdCallback;
import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.lib.ads.AdConfig;
import dev.calnotia.chelaile.support.log.Logger;

public class HuaWeiSdkImpl extends SdkAdaptor {
    private Activity mActivity;
    private SplashAdCallback mHuaWeiSplashListener;
    private NativeAdCallback mNativeListener;
    private SplashView vSplashView;
    /**
     * Set only by stopSplash. Once true, load and failure results still reach the manager, but
     * nothing more goes to script or the splash listener.
     */
    private boolean isStopSplash;
    /**
     * Set by the first load or failure result and never reset, so the JavaScript callback fires at
     * most once for the life of this object, even across repeated loadSplash calls.
     */
    private boolean hasExecuteCallback;
    private String mAdKey;

    public static final String TAG = HuaWeiSdkImpl.class.getSimpleName();

    public HuaWeiSdkImpl(FunRegistry funRegistry) {
        super(funRegistry);
    }

    public void setSplashParam(Activity activity, SplashAdCallback mListener) {
        mActivity = activity;
        mHuaWeiSplashListener = mListener;
    }

    public void setNativeParam(NativeAdCallback mListener, String key) {
        mNativeListener = mListener;
        mAdKey = key;
    }


    /**
     * The SDK init runs inside a catch-all. If setSplashParam was never called, the resulting
     * exception is only printed, and the null check below then returns without loading anything.
     */
    public void loadSplash(String source, String placeId, Object json, int waitTimeInMillis, final Object callback) {
        try {
            HwAds.init(mActivity.getApplicationContext());
            HiAd.getInstance(mActivity).initLog(true, Log.INFO);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        Logger.debug(this,  "华为开屏广告 placeId == " + placeId);
        if (mActivity == null) return;
        // The view is built and loaded on the UI thread. The activity is checked again inside
        // because stopSplash may clear it before the runnable runs.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity == null) return;
                HiAd.getInstance(mActivity.getApplicationContext()).enableUserInfo(true);

                vSplashView = new SplashView(mActivity);
                vSplashView.setAdDisplayListener(new SplashAdDisplayListener() {
                    @Override
                    public void onAdShowed() {
                        if (mHuaWeiSplashListener != null) {
                            mHuaWeiSplashListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (mHuaWeiSplashListener != null) {
                            mHuaWeiSplashListener.onAdClicked();
                        }
                    }
                });

                vSplashView.setMediaNameResId(R.string.app_name); //设置应用的名称资源Id
                vSplashView.setAudioFocusType(1); //设置音频焦点属性
                AdParam adParam = new AdParam.Builder().build();  //创建广告请求对象
                // 1: portrait orientation
                vSplashView.load(placeId, 1, adParam, new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The manager hears about the load before the stop check, so a stopped
                        // splash still records its result.
                        manager.onSplashLoaded();
                        if (isStopSplash)
                            return;
                        Logger.debug(TAG, "华为显示开屏广告 hasExecuteGdtCallback：" + hasExecuteCallback);
                        if (hasExecuteCallback) {
                            return;
                        }
                        hasExecuteCallback = true;
                        // Script receives the SplashView wrapped by callbackObj. onSplashAdShow
                        // acts only when the object it is given is a SplashView like this one.
                        funRegistry.invokeJsFunction(callback, callbackObj(vSplashView));
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        manager.onSplashFailed();
                        // The numeric error code is stored as text, e.g. code 3 becomes "3", and
                        // script then gets EMPTY_ARGS, meaning no ad.
                        manager.setSplashError(String.valueOf(i));
                        if (isStopSplash)
                            return;
                        Logger.debug(TAG, "华为开屏没有广告返回 hasExecuteGdtCallback：" + hasExecuteCallback + ",msg:" + i);
                        if (hasExecuteCallback) {
                            return;
                        }
                        hasExecuteCallback = true;
                        funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                    }

                    @Override
                    public void onAdDismissed() {
                        if (isStopSplash)
                            return;
                        Logger.debug(TAG, "华为广告消失");
                        if (mHuaWeiSplashListener != null) {
                            mHuaWeiSplashListener.onAdDismissed();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onSplashAdShow(Object obj, AdConfig mIconBean) {
        manager.setSplashShown(true);
        if (obj instanceof SplashView) {
            Logger.debug(TAG,"loadSplash result huawei " + obj);
            mHuaWeiSplashListener.onSplashViewReady((SplashView) obj, mIconBean);
        }
    }

    /**
     * Sets the stop flag so pending SplashView callbacks return early, then drops the view and the
     * activity. After this, both loadSplash variants stop at their activity checks until
     * setSplashParam is called again.
     */
    public void stopSplash() {
        Log.e(TAG, "gdt stopSplash ");
        manager.onSplashStopped();
        isStopSplash = true;
        if (vSplashView != null) {
            vSplashView = null;
        }
        mActivity = null;
    }

    /**
     * Loads no ad, unlike the five-argument overload. It binds the extra splash service on the UI
     * thread only to turn on user info, and the bind result is not used.
     */
    public void loadSplash() {
        if (mActivity == null) {
            Logger.debug(TAG, "Activity is null , you need check!!!");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindService(mActivity);
            }
        });
    }

    /**
     * Returns false for a null context, otherwise whatever Context.bindService reports.
     * BIND_AUTO_CREATE starts the service if needed, and the connection unbinds itself once
     * connected.
     */
    private boolean bindService(Context context) {
        if (null == context) {
            return false;
        }
        ExSplashServiceConnection connection = new ExSplashServiceConnection(context);
        // Setting the package as well as the action makes this an explicit intent, which Android
        // requires for bindService.
        Intent service = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        service.setPackage("com.huawei.hwid");
        boolean result = context.bindService(service, connection, Context.BIND_AUTO_CREATE);
        Log.i(TAG, "bindService result: " + result);
        return result;
    }

    @Override
    public String getProviderId() {
        return null;
    }

    /**
     * Keeps the binding context so the connection can unbind itself after a single use.
     */
    public final class ExSplashServiceConnection implements ServiceConnection {
        private final static String TAG = "ExSplashServiceConnection";
        private Context context;

        public ExSplashServiceConnection(Context context) {
            this.context = context;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            Log.i(TAG, "onServiceConnected");
            // asInterface turns the raw binder into the service proxy. If it yields null, no call
            // is made and no unbind happens here.
            ExSplashService exSplashService = ExSplashService.Stub.asInterface(binder);
            if (exSplashService != null) {
                try {
                    exSplashService.enableUserInfo(true);
                } catch (RemoteException e) {
                    Log.i(TAG, "enableUserInfo error");
                } finally {
                    // Unbinding in finally ends the binding whether or not the remote call threw,
                    // since the enableUserInfo call is its only use.
                    context.unbindService(this);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.i(TAG, "onServiceDisconnected");
        }
    }

    public void loadBanner(String source, String placeId, Object json, int origin, final Object callback) {
        loadBanner(source, placeId, json, origin, callback, 1);
    }

    /**
     * Uses the application context, so it needs neither setSplashParam nor a live activity. The
     * SDK is initialised inside a catch-all on every call, and the request is sent with default
     * parameters.
     */
    public void loadBanner(String source, String placeId, Object json, int origin, final Object callback, int count) {

        try {
            HwAds.init(appContext.getApplicationContext());
            HiAd.getInstance(appContext).initLog(true, Log.INFO);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        HiAd.getInstance(appContext).enableUserInfo(true);

        Logger.debug(this,  "华为原生广告 placeId == " + placeId);

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(appContext, placeId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                //广告加载回调
                funRegistry.invokeJsFunction(callback, callbackObj(nativeAd));
                Log.e(TAG, "华为原生广告回来了");
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                //广告失败回调
                funRegistry.invokeJsFunction(callback, EMPTY_ARGS);
                Log.e(TAG, "无广告 errorCode == " + errorCode);
            }

            @Override
            public void onAdClicked() {
                // 广告点击回调
                if (mNativeListener != null) {
                    // Clicks are reported with the key from setNativeParam and no ad object.
                    // Nothing is reported if that method was never called.
                    mNativeListener.onNativeAd(mAdKey,null);
                }
            }
        });
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .build();
        NativeAdLoader loader = builder.setNativeAdOptions(nativeAdConfiguration).build();
        loader.loadAd(new AdParam.Builder().build());
    }
}
