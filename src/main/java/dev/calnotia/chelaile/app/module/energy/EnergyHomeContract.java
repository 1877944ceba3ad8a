/*
 * Pairs the coins page's host view, which is told the station state for a start and target
 * station, with a presenter that reads the host's starting Intent.
 */
package dev.calnotia.chelaile.app.module.energy;

import android.content.Intent;

import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;
import dev.calnotia.chelaile.support.mvp.BaseView;

/** The coins page's host. */
public interface EnergyHomeContract {

    interface View2 extends BaseView {
        void onStnStateLoaded(String startStn, String targetStn, StnStateEntity stnStateEntity);
    }

    interface Presenter extends BasePresenter2<View2> {
        void handleIntent(Intent intent);
    }
}
