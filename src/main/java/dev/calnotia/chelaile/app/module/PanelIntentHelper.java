package dev.calnotia.chelaile.app.module;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import dev.calnotia.chelaile.app.module.setting.SettingPreferences;
import dev.calnotia.chelaile.app.widget.BottomHostLayout;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.kpi.refer.ReferFactory;
import dev.calnotia.chelaile.sdk.query.api.LineEntity;

/**
 * Reads what an intent asks of the main panel: the tab to show ("home", "transit", "energy" or
 * "feed", "mine", as an extra or as the path of a chelaile://panelhost link) and a link to open
 * next ("moveTo", or a target that is itself a link). A widget's link may also name the line page
 * to open (routePage=lineDetail with its lineId) or the search page (externalSplashMoveTo=search).
 */
public class PanelIntentHelper {
    public static final String EXTRA_TARGET = "chelaile.panel.target";
    public static final String EXTRA_INIT = "chelaile.panel.init";
    private static final String[] TABS = {"home", "transit", "energy", "mine"};

    private final PanelHostActivity activity;
    private final SettingPreferences settings;
    private int currentTab = -1;

    public PanelIntentHelper(PanelHostActivity activity, SettingPreferences settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public static void initPanelIntent(Intent intent) {
        intent.putExtra(EXTRA_INIT, true);
    }

    public static void setTarget(Intent intent, String target) {
        intent.putExtra(EXTRA_TARGET, target);
    }

    public static String getTarget(Intent intent) {
        return intent.getStringExtra(EXTRA_TARGET);
    }

    /** The tab index a target names, or -1. "feed" is the same slot as "energy". */
    public static int tabIndexOf(String target) {
        if ("feed".equals(target)) {
            return 2;
        }
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i].equals(target)) {
                return i;
            }
        }
        return -1;
    }

    /** A launch shows home unless the intent names a tab; a later intent keeps the tab shown. */
    public void handleIntent(Intent intent, boolean launch) {
        String target = getTarget(intent);
        Uri data = intent.getData();
        String moveTo = null;
        String lineId = null;
        boolean search = false;
        if (data != null && UrlRouter.SCHEME.equals(data.getScheme())) {
            if (TextUtils.isEmpty(target) && data.getPathSegments().size() > 0) {
                target = data.getPathSegments().get(0);
            }
            moveTo = data.getQueryParameter("moveTo");
            lineId = "lineDetail".equals(data.getQueryParameter("routePage")) ? data.getQueryParameter("lineId") : null;
            search = "search".equals(data.getQueryParameter("externalSplashMoveTo"));
        }
        int tab = tabIndexOf(target);
        if (tab < 0 && !TextUtils.isEmpty(target)) {
            moveTo = target;
        }
        if (tab < 0) {
            tab = launch || currentTab < 0 ? 0 : currentTab;
        }
        currentTab = tab;
        ((BottomHostLayout) activity.findViewById(R.id.cll_mod_main_tabs)).selectItem(tab);
        activity.setTouchEnabled(true);
        if (!TextUtils.isEmpty(moveTo) && !moveTo.toLowerCase().startsWith("chelaile://panelhost")) {
            AdNavigator.open(activity, moveTo);
        }
        if (!TextUtils.isEmpty(lineId)) {
            LineEntity line = new LineEntity();
            line.setLineId(lineId);
            CllRouter.routeToLineDetail(activity, line, null, null, ReferFactory.ofMain());
        } else if (search) {
            CllRouter.routeToToSearch(activity);
        }
    }
}
