/*
 * Shows the server-given energy page in a WebView under a status bar spacer, as a panel of the
 * main tabs. The URL comes from the cached app status data in AppPreferences when the view is
 * created. The panel host then pauses and resumes the WebView as the panel is hidden or shown, and
 * sets the spacer's height, visibility and colour.
 */
package dev.calnotia.chelaile.app.module.energy;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.core.BaseFragment;
import dev.calnotia.chelaile.app.module.PanelPage;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.app.api.StatusData;

/** The energy (coins) tab: the energy page the server names, under its own status bar spacer. */
public class EnergyFragment extends BaseFragment implements PanelPage {
    private WebView webView;
    private View statusHolder;

    public static EnergyFragment newInstance(Refer refer) {
        EnergyFragment fragment = new EnergyFragment();
        Bundle args = new Bundle();
        args.putParcelable("refer", refer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cll_fg_energy;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusHolder = view.findViewById(R.id.cll_energy_status_holder);
        webView = view.findViewById(R.id.cll_energy_web);
        StatusData statusData = AppPreferences.getInstance(getContext()).getAppStatusData();
        // No status data or an empty energy URL leaves the WebView blank.
        if (statusData != null && !TextUtils.isEmpty(statusData.getEnergyUrl())) {
            webView.loadUrl(statusData.getEnergyUrl());
        }
    }

    @Override
    public void setPanelVisible(boolean visible) {
        // Calls made before the view exists do nothing.
        if (webView != null) {
            if (visible) {
                webView.onResume();
            } else {
                webView.onPause();
            }
        }
    }

    @Override
    public void updateStatusBar(boolean needTint, String tintColor) {
        if (statusHolder == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusHolder.getLayoutParams();
        // The spacer is sized to the status bar on each call, shown only when needTint and
        // otherwise gone.
        params.height = DimenUtils.getStatusBarHeight(getContext());
        statusHolder.setLayoutParams(params);
        statusHolder.setVisibility(needTint ? View.VISIBLE : View.GONE);
        // An empty colour keeps the old background; a string that Color.parseColor cannot read
        // throws IllegalArgumentException.
        if (!TextUtils.isEmpty(tintColor)) {
            statusHolder.setBackgroundColor(Color.parseColor(tintColor));
        }
    }

    @Override
    public boolean shouldShowBackNavigation() {
        // This tab shows no back navigation.
        return false;
    }
}
