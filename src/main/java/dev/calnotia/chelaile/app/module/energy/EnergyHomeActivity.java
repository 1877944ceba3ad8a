/*
 * Hosts the energy home fragment and times how long the screen stays open. On a fresh start,
 * onCreate adds the fragment with the referrer read from the launching intent, then records the
 * start time. finish() and onDestroy() each report the elapsed time, and the finished flag lets
 * onDestroy skip its report when finish() already sent one.
 */
package dev.calnotia.chelaile.app.module.energy;

import android.os.Bundle;
import android.view.View;

import dev.calnotia.chelaile.app.core.BasePresenterActivity;
import dev.calnotia.chelaile.app.module.event.IntentTabReader;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.kpi.anchor.ErrorReporter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.query.api.StnStateEntity;
import dev.calnotia.chelaile.support.mvp.BasePresenter2;

/**
 * 车币页面
 */
public class EnergyHomeActivity extends BasePresenterActivity implements View.OnClickListener, EnergyHomeContract.View2 {

    /**
     * Stays -1 until the end of onCreate; each report sends the current time minus this value.
     */
    private long startTime = -1;
    private boolean finished = false;


    @Override
    protected BasePresenter2 setupToolbar() {
        return after();
    }

    protected EnergyHomeContract.Presenter after() {
        return new EnergyHomePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cll_act_energy);
        ((EnergyHomeContract.Presenter) presenter).handleIntent(getIntent());


        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, so adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            EnergyHomeFragment fragment = EnergyHomeFragment.newInstance(ReferFactory.getRefererFromIntent(getIntent()));
            getSupportFragmentManager().beginTransaction().add(R.id.cll_energy_parent, fragment).commitAllowingStateLoss();
        }


        startTime = System.currentTimeMillis();
    }

    @Override
    public void finish() {
        IntentTabReader.read(this);
        ErrorReporter.report("", System.currentTimeMillis() - startTime);
        // Set before super.finish() so that the later onDestroy sees it and does not report the
        // same visit twice.
        finished = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (!finished) {
            ErrorReporter.report("", System.currentTimeMillis() - startTime);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStnStateLoaded(String startStn, String targetStn, StnStateEntity stnStateEntity) {

    }
}
