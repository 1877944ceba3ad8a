/*
 * Contract for fetching an account's energy data; the method returns a Cancelable and reports
 * through an SdkCallback of EnergyResult.
 */
package dev.calnotia.chelaile.sdk.energy.request;

import dev.calnotia.chelaile.sdk.core.Cancelable;
import dev.calnotia.chelaile.sdk.core.OptionalParam;
import dev.calnotia.chelaile.sdk.energy.model.EnergyResult;
import dev.calnotia.chelaile.sdk.user.api.Account;

public interface EnergyService {
    Cancelable requestMyEnergy(Account account, OptionalParam params, SdkCallback<EnergyResult> callback);
}
