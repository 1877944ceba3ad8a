package dev.calnotia.chelaile.app.module.jsEngine.vender;

import android.app.Activity;

import dev.calnotia.chelaile.app.module.jsEngine.jsbridge.FunRegistry;
import dev.calnotia.chelaile.lib.ads.AdConfig;

/**
 * Xiaomi (MIUI) ad adaptor handed to scripts by newInstance("XIAOMISDK"); it keeps the banner host.
 */
public class XiaoMiSdkImpl extends SdkAdaptor {

    private Activity bannerActivity;

    public XiaoMiSdkImpl(FunRegistry funRegistry) {
        super(funRegistry);
    }

    public XiaoMiSdkImpl setBannerParam(Activity activity) {
        this.bannerActivity = activity;
        return this;
    }

    @Override
    public String getProviderId() {
        return "xiaomi";
    }

    @Override
    public void onSplashAdShow(Object obj, AdConfig mIconBean) {
    }
}
