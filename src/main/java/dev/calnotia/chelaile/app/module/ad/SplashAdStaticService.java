/*
 * Background job that merges newly received splash ad data into the copy kept in AppPreferences,
 * then warms the image cache for it. Callers build the work intent with createIntent, which stores
 * the data as a parcelable extra, and submit it with enqueue. onHandleWork then runs three steps
 * in order: drop expired stored entries, merge the incoming entries, and preload every image URL
 * of the stored result through the handler made in onCreate.
 */
package dev.calnotia.chelaile.app.module.ad;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.CllJobIntentService;

import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.lib.image.ImageLoadCallback2;
import dev.calnotia.chelaile.lib.image.ImageLoader2;
import dev.calnotia.chelaile.sdk.query.api.SplashStatic;
import dev.calnotia.chelaile.sdk.query.api.SplashStaticData;
import dev.calnotia.chelaile.support.toolbox.WeakHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SplashAdStaticService extends CllJobIntentService
{
    /**
     * Extra key built from the class name so it is unlikely to clash with other extras.
     */
    private static final String staticDataKey = "chelaile." + SplashAdStaticService.class.getName() + ".staticData";

    public static Intent createIntent(SplashStaticData splashStaticData)
    {
        Intent intent = new Intent();
        intent.putExtra(staticDataKey, splashStaticData);
        return intent;
    }

    public static void enqueue(Context context, Intent intent)
    {
        // Every enqueue uses job id 100, as JobIntentService expects one id per service class.
        enqueueWork(context, SplashAdStaticService.class, 100, intent);
    }

    private WeakHandler handler;

    @Override
    public void onCreate()
    {
        super.onCreate();
        handler = new WeakHandler();
    }

    @Override
    protected void onHandleWork(Intent intent)
    {
        if (intent != null)
        {
            SplashStaticData splashStaticData = intent.getParcelableExtra(staticDataKey);
            if (splashStaticData != null)
            {
                //过期太久的
                removeExpired();
                // Expiry filtering ran before this merge, so incoming entries are stored even if
                // already expired; SplashAdLoader checks expiry again when reading.
                mergeStaticData(splashStaticData);
                preloadCachedImages();
            }
        }
    }

    private Set<String> collectPreloadUrls(List<SplashStatic> splashStatics)
    {
        // A set, so a URL shared by several entries is preloaded once.
        Set<String> preloadUrls = new HashSet<>();
        for (SplashStatic ss : splashStatics)
        {
            if (ss.getPreloadUrls() != null && !ss.getPreloadUrls().isEmpty())
            {
                preloadUrls.addAll(ss.getPreloadUrls());
            }
        }
        return preloadUrls;
    }

    private void preloadCachedImages()
    {
        AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
        SplashStaticData splashStaticData = appPreferences.getSplashStaticData();
        if (splashStaticData == null)
        {
            return;
        }

        final List<SplashStatic> splashStatics = splashStaticData.getStatics();
        if (splashStatics != null && !splashStatics.isEmpty())
        {
            //预加载图片
            final Set<String> preloadUrls = collectPreloadUrls(splashStatics);
            handler.post(() -> preloadImages(preloadUrls));
        }
    }

    private void preloadImages(Set<String> preloadUrls)
    {
        // Both callbacks are empty, so a failed preload changes nothing; SplashAdLoader skips such
        // entries when their images fail to load.
        ImageLoader2.getInstance(this.getApplicationContext()).preload(new ArrayList<>(preloadUrls), new ImageLoadCallback2()
        {
            @Override
            public void onLoaded()
            {

            }

            @Override
            public void onFailed()
            {

            }
        });
    }

    private void mergeStaticData(SplashStaticData splashStaticData)
    {
        AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
        SplashStaticData localData = appPreferences.getSplashStaticData();
        if (localData == null)
        {
            localData = new SplashStaticData();
        }
        // The stored version always takes the incoming value, even when the incoming list is null.
        localData.setVersion(splashStaticData.getVersion());
        List<SplashStatic> localSs = localData.getStatics();
        if (localSs == null)
        {
            localSs = new ArrayList<>();
        }
        List<SplashStatic> incomeSs = splashStaticData.getStatics();
        if (incomeSs != null)
        {
            for (SplashStatic is : incomeSs)
            {
                // Duplicates are judged by SplashStatic.equals. An existing equal entry is kept,
                // and new entries go to the end, which matters because SplashAdLoader takes the
                // first qualifying entry in list order.
                if (!localSs.contains(is))
                {
                    localSs.add(is);
                }
            }
        }

        localData.setStatics(localSs);

        appPreferences.setSplashStaticData(localData);
    }

    private void removeExpired()
    {
        AppPreferences appPreferences = AppPreferences.getInstance(getApplicationContext());
        SplashStaticData splashStaticData = appPreferences.getSplashStaticData();
        if (splashStaticData != null)
        {
            List<SplashStatic> splashStatics = splashStaticData.getStatics();
            if (splashStatics != null && !splashStatics.isEmpty())
            {
                for (Iterator<SplashStatic> iterator = splashStatics.iterator(); iterator.hasNext(); )
                {
                    if (SplashAdHelper.isExpired(iterator.next()))
                    {
                        // Removes from the stored list in place, so getStatics must return a
                        // modifiable list.
                        iterator.remove();
                    }
                }
            }
            // Written back even when the list was null or empty.
            appPreferences.setSplashStaticData(splashStaticData);
        }
    }

}
