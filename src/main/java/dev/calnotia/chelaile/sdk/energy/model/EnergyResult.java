package dev.calnotia.chelaile.sdk.energy.model;

import dev.calnotia.chelaile.sdk.core.BaseResponse;

import java.util.List;

/** An account's energy: the total and the items it can collect. */
public class EnergyResult extends BaseResponse {
    private long allEnergy;
    private List<EnergyInfo> energies;
    private int signCount;

    public long getAllEnergy() {
        return allEnergy;
    }

    public List<EnergyInfo> getEnergies() {
        return energies;
    }

    /** Days the account has signed in. */
    public int getSignCount() {
        return signCount;
    }
}
