/*
 * Lazily built shared EnergyService that forwards requestMyEnergy to a delegate. The delegate is
 * either the service given to setOverride or a new EnergyServiceImpl on ApiConfig.DEFAULT.
 * setOverride affects only the next build, so it must come before the first getInstance or after
 * reset.
 */
package dev.calnotia.chelaile.sdk.energy.request;

import dev.calnotia.chelaile.app.core.ChelaileApplication;
import dev.calnotia.chelaile.sdk.core.ApiConfig;
import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;

public class EnergyServiceProxy implements EnergyService {
    private EnergyService delegate;
    private static EnergyService instance;
    private static EnergyService overrideService;

    public EnergyServiceProxy(EnergyService delegate) {
        this.delegate = delegate;
    }

    public static EnergyService getInstance() {
        if (instance == null) {
            if (overrideService != null) {
                instance = new EnergyServiceProxy(overrideService);
            } else {
                instance = new EnergyServiceProxy(new EnergyServiceImpl(
                        ChelaileApplication.getInstance().getApp(),
                        ApiConfig.DEFAULT,
                        ChelaileApplication.getInstance()
                ));
            }
        }
        return instance;
    }

    public static void setOverride(EnergyService service) {
        overrideService = service;
    }

    /**
     * Clears the cached proxy but keeps overrideService, so the next getInstance wraps the same
     * override again.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Returns the delegate's handle. When delegate is null it returns null, makes no request and
     * never calls the callback.
     */
    @Override
    public Cancelable requestMyEnergy(Account bean, OptionalParam options, SdkCallback<EnergyResult> callback) {
        Cancelable proxy = null;
        if (delegate != null) {
            proxy = delegate.requestMyEnergy(bean, options, callback);
        }
        return proxy;
    }
}
