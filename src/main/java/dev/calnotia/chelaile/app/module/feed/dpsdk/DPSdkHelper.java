/*
 * Keeps one lazily created instance that first starts the AppLog analytics library and then the
 * DPSdk content SDK, and hands out news-tab widgets from the SDK factory. init has to run before
 * widgets are created. The initialized flag reflects the result the SDK reports.
 */
package dev.calnotia.chelaile.app.module.feed.dpsdk;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import dev.calnotia.androidkit.utils.DeviceUtils;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.query.api.AdPubConfig;

/**
 * 短视频初始化
 */
public final class DPSdkHelper {

    private volatile static DPSdkHelper instance;
    private boolean initialized;

    public static DPSdkHelper getInstance() {
        if (instance == null) {
            synchronized (DPSdkHelper.class) {
                if (instance == null) {
                    instance = new DPSdkHelper();
                }
            }
        }
        return instance;
    }

    private DPSdkHelper() {
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void init(Application app, final InitCallback callback) {
        //初始化applog
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", DeviceUtils.getChannel(app));
        config.setUriConfig(0);
        config.setAbEnable(true);
        config.setAutoStart(true);
        AppLog.init(app, config);

        //初始化dpsdk
        final DPSdkConfig dpSdkConfig = new DPSdkConfig.Builder().needInitAppLog(false).initListener((isSuccess) -> {
            // The flag follows each reported result, so a failed init leaves it false. The
            // callback runs only on success and must then be non-null.
            initialized = isSuccess;
            if (isSuccess) {
                callback.onSuccess();
            }
        }).build();
        AdPubConfig adPubConfig = AppPreferences.getInstance(app).getAdPubConfig();
        // The bundled settings file depends on the stored ad publishing config. DPSDK_Setting.json
        // is used only when that config exists and is enabled; otherwise the no-id file is used.
        String fileName = "DPSDK_Setting_no_id.json";
        if (adPubConfig != null && adPubConfig.isEnabled()) {
            fileName = "DPSDK_Setting.json";
        }
        DPSdk.init(app, fileName, dpSdkConfig);
    }

    public interface InitCallback {
        void onSuccess();
    }

    public IDPWidget createNewsWidget(DPWidgetNewsParams newsParams) {
        return getFactory().createNewsTabs(newsParams);
    }

    private IDPWidgetFactory getFactory() {
        return DPSdk.factory();
    }
}
