package dev.calnotia.chelaile.app.module.home.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.app.module.home.HomeFragment;
import dev.calnotia.chelaile.app.module.home.view.banner.BannerListener;
import dev.calnotia.chelaile.app.widget.dynamic.DynamicItem;
import dev.calnotia.chelaile.core.base.controller.CllRouter;
import dev.calnotia.chelaile.sdk.app.api.HomeNotice;
import dev.calnotia.chelaile.sdk.query.api.HomeBannerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list header of the home tab: the banner (one at a time, turning every BANNER_TURN ms while
 * resumed; tap opens it), the notices line and the entry row (subway map or spinner ads).
 */
public class HomeHeaderView extends LinearLayout {
    private static final long BANNER_TURN = 5000;
    private final FrameLayout bannerContainer;
    private final TextView bannerView;
    private final TextView noticeView;
    private final LinearLayout entryRow;
    private final int[] clickPoints = new int[4];
    private List<HomeBannerEntity> banners = new ArrayList<>();
    private BannerListener bannerListener;
    private boolean activityDestroyed;
    private int current;
    private boolean resumed;
    private final Runnable turn = this::turnBanner;

    public HomeHeaderView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        bannerContainer = new FrameLayout(context);
        bannerView = new TextView(context);
        bannerContainer.addView(bannerView);
        noticeView = new TextView(context);
        entryRow = new LinearLayout(context);
        addView(bannerContainer);
        addView(noticeView);
        addView(entryRow);
        bannerContainer.setVisibility(GONE);
        noticeView.setVisibility(GONE);
        bannerView.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                clickPoints[0] = clickPoints[2] = (int) e.getX();
                clickPoints[1] = clickPoints[3] = (int) e.getY();
            }
            return false;
        });
        bannerView.setOnClickListener(v -> {
            if (bannerListener != null && !banners.isEmpty()) bannerListener.onBannerClick(banners.get(current), current);
        });
    }

    public void init(HomeFragment fragment, BannerListener listener) {
        bannerListener = listener;
    }

    public void setBanners(List<HomeBannerEntity> banners) {
        this.banners = banners != null ? banners : new ArrayList<>();
        bannerContainer.setVisibility(this.banners.isEmpty() ? GONE : VISIBLE);
        current = -1;
        turnBanner();
    }

    /** Shows the next banner and, while resumed, schedules the one after. */
    private void turnBanner() {
        removeCallbacks(turn);
        if (banners.isEmpty()) return;
        current = (current + 1) % banners.size();
        bannerView.setText(banners.get(current).getTitle());
        if (bannerListener != null) bannerListener.onBannerShown(banners.get(current), current);
        if (resumed && banners.size() > 1) postDelayed(turn, BANNER_TURN);
    }

    public void setNotices(boolean visible, List<HomeNotice> notices) {
        boolean show = visible && notices != null && !notices.isEmpty();
        noticeView.setVisibility(show ? VISIBLE : GONE);
        if (show) noticeView.setText(notices.get(0).getTitle());
        // A tap opens the shown notice's page.
        noticeView.setOnClickListener(show ? v -> AdNavigator.open(getContext(), notices.get(0).getLink()) : null);
    }

    public void setDynamicItems(List<DynamicItem> items) {
        entryRow.removeAllViews();
        for (DynamicItem item : items) {
            TextView entry = new TextView(getContext());
            entry.setText(item.title);
            // The built-in entry opens the city's subway map (no station in focus), an operator entry its link.
            entry.setOnClickListener(v -> {
                if (item.sourceType == 0) CllRouter.routeToSubwayMap(getContext(), null);
                else AdNavigator.open(getContext(), item.link);
            });
            entryRow.addView(entry, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public int[] getClickPoints() {
        return clickPoints;
    }

    public View getBannerContainer() {
        return bannerContainer;
    }

    public int getBannerHeight() {
        return bannerContainer.getMeasuredHeight();
    }

    public int getBannerCurrentHeight() {
        return bannerContainer.getHeight();
    }

    public HomeBannerEntity getCurrentBannerEntity() {
        return banners.isEmpty() ? null : banners.get(current);
    }

    public int getCurrentBannerPosition() {
        return current;
    }

    /** Where the entry row starts on screen (x, y). */
    public int[] getInitWorkLocation() {
        int[] location = new int[2];
        entryRow.getLocationOnScreen(location);
        return location;
    }

    public void setActivityDestroy(boolean destroyed) {
        activityDestroyed = destroyed;
    }

    public void reset() {
        setBanners(null);
        setNotices(false, null);
    }

    public void relayout() {
        requestLayout();
    }

    public void resume() {
        resumed = true;
        if (banners.size() > 1) postDelayed(turn, BANNER_TURN);
    }

    public void pause() {
        resumed = false;
        removeCallbacks(turn);
    }

    public void destroy() {
        pause();
        bannerListener = null;
    }
}
