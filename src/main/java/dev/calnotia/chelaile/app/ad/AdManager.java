/*
 * Loads ads through a lazily built data source held by a process-wide singleton. getInstance
 * creates the manager once from the application context, and its constructor also calls
 * StorageHelper with the name cache.ads. loadAd hands an AdWrapper to the source and then reports
 * the wrapper's request track urls. A static data source set through setDataSource replaces the
 * default remote source, but only if it is set before the first load builds the cached source.
 */
package dev.calnotia.chelaile.app.ad;

import android.content.Context;

import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.core.storage.StorageHelper;
import dev.calnotia.chelaile.kpi.report.KpiReporter;
import dev.calnotia.chelaile.sdk.core.ApiConfig;

/**
 * 广告加载器
 */
public final class AdManager {

    private Context context;
    private static AdManager instance;

    /**
     * 单例方式进行延时
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no caller's Activity,
            // and the first caller's context serves the whole process.
            instance = new AdManager(context.getApplicationContext());
        }
        return instance;
    }

    private AdManager(Context context) {
        this.context = context;
        StorageHelper.with(context.getApplicationContext())
                .name("cache.ads")
                .apply();
    }

    //数据源
    private static dev.calnotia.chelaile.app.ad.data.source.AdDataSource dataSource;

    private dev.calnotia.chelaile.app.ad.data.source.AdDataSource cachedSource;

    /**
     * Built on first use and then reused. The override, or a RemoteAdDataSource when none is set,
     * goes to AdDataSourceFactory.create with a null second argument. Example: setDataSource(x)
     * before the first loadAd builds the source from x, while calling it afterwards leaves
     * cachedSource unchanged for this instance.
     */
    private dev.calnotia.chelaile.app.ad.data.source.AdDataSource getSource() {
        if (cachedSource == null) {
            dev.calnotia.chelaile.app.ad.data.source.AdDataSource source = (dataSource == null ?
                    new dev.calnotia.chelaile.app.ad.data.source.RemoteAdDataSource(context, ApiConfig.DEFAULT, ChelaileApplication.getInstance())
                    : dataSource);
            cachedSource = dev.calnotia.chelaile.app.ad.data.source.AdDataSourceFactory.create(source, null);
        }

        return cachedSource;
    }

    public static void setDataSource(dev.calnotia.chelaile.app.ad.data.source.AdDataSource dataSource) {
        AdManager.dataSource = dataSource;
    }

    /**
     * 加载广告
     *
     * @param adWrapper wrapper
     */
    public void loadAd(
            final AdWrapper adWrapper) {
        try {
            getSource().load(adWrapper);
            // Runs only when load returns normally. Any exception from load or from the report is
            // caught and dropped, so loadAd never throws to its caller.
            KpiReporter.report(adWrapper, adWrapper.getTrackUrls().getRequestUrls(), null);
        } catch (Exception e) {
        }
    }
}
