/*
 * A horizontal row of four equal-weight text items plus a hidden spacer. A click or a tab-open
 * broadcast selects an item, which recolours all four and asks the hosting PanelHostActivity to
 * show that tab. The broadcast receiver works only while the view is attached. resetItems sets the
 * titles, and the third title depends on whether the stored status data has an energy URL.
 * setCenterTab can rename one item or reveal the spacer for the big centre item, while the
 * show…State methods change only the third item's text.
 */
package dev.calnotia.chelaile.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.PanelHostActivity;
import dev.calnotia.chelaile.app.module.event.TabEventReceiver;
import dev.calnotia.chelaile.kpi.refer.Refer;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.core.base.prefs.AppPreferences;
import dev.calnotia.chelaile.sdk.app.api.StatusData;

/**
 * The main panel's bottom bar: home, transit, energy (or feed) and mine. Choosing an item shows
 * its tab in the panel; the third item also shows the feed's states and the energy tip.
 */
public class BottomHostLayout extends LinearLayout {
    public interface ItemClickListener {
        void onItemClick(int tabType);
    }

    private static final int COLOR_NORMAL = Color.parseColor("#666666");
    private static final int COLOR_SELECTED = Color.parseColor("#006EFA");
    private final TextView[] items = new TextView[4];
    /** The place of the big centre item, between transit and energy: a fifth of the width while it shows. */
    private final View centerGap;
    private final String[] titles = new String[4];
    private ItemClickListener itemClickListener;
    /**
     * Index of the highlighted item; it is -1 before any selection, and resetItems reapplies it.
     */
    private int selected = -1;
    /**
     * Raw screen x and y of the last touch-down on the third item.
     */
    private final int[] energyClickPoints = new int[2];
    /**
     * While set, showNormalState adds a bullet after the third title.
     */
    private boolean energyTipShown;
    /** The tab-open broadcasts choose the item they name while the bar is on screen. */
    private final TabEventReceiver tabEventReceiver = new TabEventReceiver() {
        @Override
        protected void onHomeOpened(Refer referer, int subTab) {
            // The sub-tab is not used; any home open selects item 0.
            selectItem(0);
        }

        @Override
        protected void onTransferOpened(Refer referer) {
            selectItem(1);
        }

        @Override
        protected void onArticleOpened(Refer referer) {
            // Article, feed and energy opens all select the third item, whose title varies.
            selectItem(2);
        }

        @Override
        protected void onFeedOpened(Refer referer) {
            selectItem(2);
        }

        @Override
        protected void onEnergyOpened(Refer referer) {
            selectItem(2);
        }

        @Override
        protected void onMineOpened(Refer referer) {
            selectItem(3);
        }
    };

    public BottomHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The ids follow item order, so indexes 0 to 3 are home, transit, energy and mine, the
        // same mapping the broadcasts use.
        int[] ids = {R.id.cll_tab_home, R.id.cll_tab_transit, R.id.cll_tab_energy, R.id.cll_tab_mine};
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setId(ids[i]);
            item.setGravity(Gravity.CENTER);
            // A click highlights the item first, which also asks PanelHostActivity to switch tabs
            // when that is the host, and then reports the index to the listener.
            item.setOnClickListener(v -> {
                selectItem(index);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(index);
                }
            });
            // Width 0 with weight 1 shares the row equally among visible children.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            items[i] = item;
        }
        centerGap = new View(context);
        centerGap.setVisibility(GONE);
        // Inserted at child index 2, so items[2] and items[3] become children 3 and 4. The items
        // array keeps the references, so tab indexes still address the right views.
        addView(centerGap, 2, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        items[2].setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                energyClickPoints[0] = (int) event.getRawX();
                energyClickPoints[1] = (int) event.getRawY();
            }
            // Returning false lets the click listener still get the touch.
            return false;
        });
        // Runs before any selection, so selected is -1 and no tab is chosen yet.
        resetItems();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so broadcasts select items only while
        // the bar is in a window.
        tabEventReceiver.register(getContext());
    }

    @Override
    protected void onDetachedFromWindow() {
        tabEventReceiver.unregister(getContext());
        super.onDetachedFromWindow();
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /** Highlights the item and shows its tab. */
    public void selectItem(int index) {
        selected = index;
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == index);
            items[i].setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // With any other host, only the highlight changes.
        if (getContext() instanceof PanelHostActivity) {
            ((PanelHostActivity) getContext()).selectTab(index);
        }
    }

    public int[] getEnergyItemClickPoints() {
        // Returns the live array, so later touches overwrite what a caller holds.
        return energyClickPoints;
    }

    /** Back to the default titles; the third is energy when the server gave an energy page, else feed. */
    public void resetItems() {
        StatusData statusData = AppPreferences.getInstance(getContext()).getAppStatusData();
        // Null status data or an empty energy URL gives the feed title.
        boolean energy = statusData != null && !TextUtils.isEmpty(statusData.getEnergyUrl());
        titles[0] = getContext().getString(R.string.cll_tab_home);
        titles[1] = getContext().getString(R.string.cll_tab_transit);
        titles[2] = getContext().getString(energy ? R.string.cll_tab_energy : R.string.cll_tab_feed);
        titles[3] = getContext().getString(R.string.cll_tab_mine);
        for (int i = 0; i < items.length; i++) {
            items[i].setText(titles[i]);
            // Every item gets the same selector icon, replacing any icon set by setCenterTab.
            items[i].setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.cll_tab_icon_selector), null, null);
        }
        // Hiding the spacer lets the four items share the width equally again.
        centerGap.setVisibility(GONE);
        // Reapplying the selection restores the highlight colours and asks for the tab again.
        if (selected >= 0) {
            selectItem(selected);
        }
    }

    public void showNormalState() {
        // Restores the third item's stored title, with a bullet while the energy tip is on; the
        // other show…State methods replace it with fixed texts.
        items[2].setText(energyTipShown ? titles[2] + " •" : titles[2]);
    }

    public void showArticleState() {
        items[2].setText(R.string.cll_tab_article);
    }

    public void showRefreshState() {
        items[2].setText(R.string.cll_tab_refresh);
    }

    public void showLoadingState() {
        items[2].setText(R.string.cll_tab_loading);
    }

    public void showEnergyTip() {
        energyTipShown = true;
        showNormalState();
    }

    public void hideEnergyTip() {
        energyTipShown = false;
        showNormalState();
    }

    /** A tab index of 0 to 3 renames that item; higher indexes are drawn by the big centre item, given room here. */
    public void setCenterTab(String title, String desc, boolean isShowRedDot, String resDesc, String tagText, int tabIndex,
                             Drawable normal, Drawable selectedIcon, long timeStamp, Drawable bottomItemNormalIcon) {
        // Any index above 3 reveals the spacer for the big item, and it stays visible until
        // resetItems hides it.
        if (tabIndex > 3) {
            centerGap.setVisibility(VISIBLE);
        }
        // Negative indexes and big-item indexes change nothing more here.
        if (tabIndex < 0 || tabIndex > 3) {
            return;
        }
        // Storing the title lets showNormalState restore it when tabIndex is 2.
        titles[tabIndex] = title;
        // The red dot is a bullet appended to the text.
        items[tabIndex].setText(isShowRedDot ? title + " •" : title);
        // A null icon keeps the current one.
        if (normal != null) {
            items[tabIndex].setCompoundDrawablesWithIntrinsicBounds(null, normal, null, null);
        }
    }

    /** The tag shown on a tab: its own text, else the resource's description. */
    public static CharSequence buildTagText(Context context, String resDesc, String tagText) {
        // For example, tagText "新" wins over resDesc, while an empty or null tagText falls back to
        // resDesc, which may itself be null.
        return !TextUtils.isEmpty(tagText) ? tagText : resDesc;
    }
}
