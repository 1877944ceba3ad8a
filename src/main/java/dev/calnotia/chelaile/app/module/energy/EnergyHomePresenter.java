package dev.calnotia.chelaile.app.module.energy;

import android.content.Intent;

import dev.calnotia.chelaile.support.mvp.BasePresenter;

/** The coins page's host presenter: the page itself (EnergyHomeFragment) loads the coins. */
public class EnergyHomePresenter extends BasePresenter<EnergyHomeContract.View2> implements EnergyHomeContract.Presenter {
    public EnergyHomePresenter(EnergyHomeContract.View2 view) {
    }

    @Override
    public void handleIntent(Intent intent) {
        // the referer goes to the fragment (EnergyHomeActivity hands it on)
    }
}
