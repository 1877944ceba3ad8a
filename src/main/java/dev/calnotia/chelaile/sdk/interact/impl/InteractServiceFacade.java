/*
 * Gives one lazily built InteractService per process that forwards each call to a delegate.
 * getInstance checks overrideService only while no instance exists. An override therefore takes
 * effect only if it is set before the first call, or if reset runs after it. Without an override,
 * the delegate is an InteractServiceImpl built from the application context, ApiConfig.DEFAULT and
 * the application object as params provider.
 */
package dev.calnotia.chelaile.sdk.interact.impl;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.app.module.pastime.entity.RandomNovelEntity;
import dev.calnotia.chelaile.app.module.pastime.entity.VideoListEntity;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;

public class InteractServiceFacade implements InteractService {

    private static InteractServiceFacade instance;
    /**
     * Read only inside getInstance while instance is null. Setting it later has no effect until
     * reset clears the cached instance.
     */
    private static InteractService overrideService;
    private InteractService delegate;
    private InteractService fallback;

    public static void setOverride(InteractService drcWorkShopService) {
        overrideService = drcWorkShopService;
    }

    /**
     * Drops only the cached facade. The next getInstance builds a fresh delegate, or uses the
     * current override.
     */
    public static void reset() {
        instance = null;
    }

    public static InteractServiceFacade getInstance() {
        if (instance == null) {
            if (overrideService != null) {
                instance = new InteractServiceFacade(overrideService, null);
            } else {
                instance = new InteractServiceFacade(
                        new InteractServiceImpl(ChelaileApplication.getInstance().getApp(), ApiConfig.DEFAULT, ChelaileApplication.getInstance()), null);
            }
        }
        return instance;
    }



    public InteractServiceFacade(InteractService delegate, InteractService fallback) {
        this.delegate = delegate;
        this.fallback = fallback;
    }

    @Override
    public Cancelable getVideoList(OptionalParam param, final InteractCallback<VideoListEntity> callback) {
        // With no delegate the method returns null, the callback is never called, and callers must
        // handle a null Cancelable.
        if (delegate != null) {
            return delegate.getVideoList(param, callback);
        }
        return null;
    }

    @Override
    public Cancelable getRandomNovel(OptionalParam param, InteractCallback<RandomNovelEntity> callback) {
        // Same forwarding rule as getVideoList: a null delegate gives a null result and no
        // callback.
        if (delegate != null) {
            return delegate.getRandomNovel(param, callback);
        }
        return null;
    }


}
