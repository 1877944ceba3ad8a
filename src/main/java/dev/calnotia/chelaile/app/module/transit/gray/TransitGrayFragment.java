/*
 * Inflates the transit tab's layout and wires its route panel to open route planning with a "tab"
 * refer. It also exposes the panel and the tip's visibility to the host. Back presses are left to
 * the host, since handleBackPressed returns false.
 */
package dev.calnotia.chelaile.app.module.transit.gray;

import android.os.Bundle;
import android.view.View;

import dev.calnotia.chelaile.app.core.BaseFragment;
import dev.calnotia.chelaile.app.module.PanelPage;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.Refer;

/** The transit tab: where to go from here; tapping the route panel opens route planning. */
public class TransitGrayFragment extends BaseFragment implements PanelPage {
    private View routePanel;
    private View tip;

    public static TransitGrayFragment newInstance() {
        return new TransitGrayFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_fg_transit_gray;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up here; before this runs, getRoutePanel returns null and isTipShown
        // returns false.
        routePanel = view.findViewById(R.id.cll_transit_route_panel);
        tip = view.findViewById(R.id.cll_transit_tip);
        routePanel.setOnClickListener(v -> CllRouter.routeToTransitHome(getContext(), new Refer("tab")));
    }

    @Override
    public void setPanelVisible(boolean visible) {
    }

    public View getRoutePanel() {
        return routePanel;
    }

    public boolean isTipShown() {
        // The null check covers calls made before the view exists; a tip that is INVISIBLE or GONE
        // counts as not shown.
        return tip != null && tip.getVisibility() == View.VISIBLE;
    }

    /** The tab has nothing of its own to close. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public boolean shouldShowBackNavigation() {
        return false;
    }
}
