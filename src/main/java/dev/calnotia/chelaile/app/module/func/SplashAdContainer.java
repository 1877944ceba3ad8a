/*
 * Filters touches on a splash-ad RelativeLayout so that only touches inside a set of child regions
 * (skip buttons, the ad tip, the app permission and privacy entries, and several active areas)
 * reach the children, while this layout intercepts every other touch. The constructor registers a
 * global layout listener. After each layout pass it looks up those children and posts a runnable
 * to each shown one, which records that child's screen bounds in a Rect field.
 * onInterceptTouchEvent reads those fields on the same thread and compares the raw screen position
 * of DOWN, MOVE and UP events against them. The skip and ad tip rects must both exist before any
 * touch gets through, and setLimitRegionClick(false) turns the filtering off while the touch
 * position is still recorded for getTouchX and getTouchY.
 */
package dev.calnotia.chelaile.app.module.func;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.support.log.Logger;

/**
 * 限制开屏广告的点击区域方便用户的其他操作<br>
 * 用来处理用户点击了开屏广告的角落
 */
public class SplashAdContainer extends RelativeLayout {
    /**
     * Defaults to true, so filtering is on until setLimitRegionClick(false) is called.
     */
    private boolean limitRegionClick = true;
    /**
     * Screen bounds of the ad tip, shared by the three-tip, four-tip and tips-container
     * measurements, so whichever of their posted runnables runs last sets it; while this or
     * skipRect is null, every DOWN, MOVE and UP is intercepted.
     */
    private Rect adTipRect;
    private Rect skipRect;
    private Rect privacyRect;
    private Rect permissionRect;
    /**
     * Position of the last event passed to onInterceptTouchEvent, relative to this layout, stored
     * before any filtering and also when filtering is off.
     */
    private int touchX;
    private int touchY;
    /**
     * Group inside gdt_container that directly holds a TextView; findTextContainer finds it and it
     * is kept for later layout passes, and its bounds become gdtSkipRect.
     */
    private ViewGroup gdtContainer;
    private Rect gdtSkipRect;

    /**
     * Bounds of cll_gdt_active, cll_top_active and cll_skip_bottom; each stays null until its view
     * has been shown during a layout pass, and while null its region lets no touch through.
     */
    private Rect gdtActiveRect;
    private Rect topActiveRect;
    private Rect skipBottomRect;

    public SplashAdContainer(Context context) {
        this(context, null);
    }

    public SplashAdContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The listener is registered right away, but the rects stay null until the first layout
        // pass and the runnables it posts have run.
        getRect();
    }

    /**
     * When false, onInterceptTouchEvent still records touchX and touchY, then defers every event
     * to the default RelativeLayout handling instead of checking regions.
     */
    public void setLimitRegionClick(boolean limitRegionClick) {
        this.limitRegionClick = limitRegionClick;
    }

    /**
     * The listener is never removed, so every layout pass re-measures each shown target. Each rect
     * is built from the view's on-screen top-left (getLocationOnScreen) plus its measured width
     * and height. For example, a view at (900, 60) measuring 120 by 48 gives Rect(900, 60, 1020,
     * 108). A rect keeps its last bounds if its view later stops being shown, because only shown
     * views are measured again.
     */
    private void getRect() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final View skipView = ViewUtils.findView(SplashAdContainer.this, R.id.cll_splash_skip);
                if (skipView != null) {
                    skipView.post(new Runnable() {
                        @Override
                        public void run() {
                            // The Rect is created once and then refilled in place, so later passes
                            // update the same object that onInterceptTouchEvent reads.
                            if (skipRect == null) {
                                skipRect = new Rect();
                            }
                            skipRect.setEmpty();
                            int[] location = new int[2];
                            skipView.getLocationOnScreen(location);
                            skipRect.left = location[0];
                            skipRect.top = location[1];
                            int width1 = skipView.getMeasuredWidth();
                            int height1 = skipView.getMeasuredHeight();
                            skipRect.right = width1 + location[0];
                            skipRect.bottom = height1 + location[1];
                        }
                    });
                }

                final View grayThree = ViewUtils.findView(SplashAdContainer.this, R.id.cll_splash_gray_three);
                final View tipThree = ViewUtils.findView(SplashAdContainer.this, R.id.cll_ad_tip_three);

                // The three-tip bounds count only while its gray view is VISIBLE; the visibility
                // of tipThree itself is not checked.
                if (tipThree != null && grayThree != null && grayThree.getVisibility() == View.VISIBLE) {

                    tipThree.post(new Runnable() {
                        @Override
                        public void run() {

                            Logger.debug("fanss11111", " 111111111  ");
                            if (adTipRect == null) {
                                adTipRect = new Rect();
                            }
                            adTipRect.setEmpty();
                            int[] location = new int[2];
                            tipThree.getLocationOnScreen(location);
                            adTipRect.left = location[0];
                            adTipRect.top = location[1];
                            int width = tipThree.getMeasuredWidth();
                            int height = tipThree.getMeasuredHeight();
                            adTipRect.right = width + location[0];
                            adTipRect.bottom = height + location[1];
                        }
                    });
                }

                final View grayFour = ViewUtils.findView(SplashAdContainer.this, R.id.cll_splash_gray_four);
                final View tipFour = ViewUtils.findView(SplashAdContainer.this, R.id.cll_ad_tip_four);
                // If both gray views are visible, both runnables write adTipRect, and the one that
                // runs later decides its bounds.
                if (tipFour != null && grayFour != null && grayFour.getVisibility() == View.VISIBLE) {
                    tipFour.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug("fanss11111", " 2222222222  ");
                            if (adTipRect == null) {
                                adTipRect = new Rect();
                            }
                            adTipRect.setEmpty();
                            int[] location = new int[2];
                            tipFour.getLocationOnScreen(location);
                            adTipRect.left = location[0];
                            adTipRect.top = location[1];
                            int width = tipFour.getMeasuredWidth();
                            int height = tipFour.getMeasuredHeight();
                            adTipRect.right = width + location[0];
                            adTipRect.bottom = height + location[1];
                        }
                    });
                }

                Logger.debug("fanss11111", " 3111111111  " + (grayThree == null || grayThree.getVisibility() != View.VISIBLE));
                Logger.debug("fanss11111", " 3222222222  " + (grayFour == null || grayFour.getVisibility() != View.VISIBLE));

                // Fallback: the generic tips container supplies adTipRect only when neither gray
                // view is visible.
                if ((grayFour == null || grayFour.getVisibility() != View.VISIBLE) && (grayThree == null || grayThree.getVisibility() != View.VISIBLE)) {
                    final View tipsContainer = ViewUtils.findView(SplashAdContainer.this, R.id.cll_ad_tips_container_1);
                    Logger.debug("fanss11111", " 3333333333  " + (tipsContainer == null));
                    if (tipsContainer != null) {
                        tipsContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.debug("fanss11111", " 333333333  ");
                                if (adTipRect == null) {
                                    adTipRect = new Rect();
                                }
                                adTipRect.setEmpty();
                                int[] location = new int[2];
                                tipsContainer.getLocationOnScreen(location);
                                adTipRect.left = location[0];
                                adTipRect.top = location[1];
                                int width = tipsContainer.getMeasuredWidth();
                                int height = tipsContainer.getMeasuredHeight();
                                adTipRect.right = width + location[0];
                                adTipRect.bottom = height + location[1];
                                Logger.debug("fanss11111", " 333333333  " + adTipRect);
                            }
                        });
                    }
                }

                // 应用权限
                final View appPermission = ViewUtils.findView(SplashAdContainer.this, R.id.cll_app_permission);
                // isShown also requires every ancestor to be visible, unlike the plain VISIBLE
                // checks on the gray views above.
                if (appPermission != null && appPermission.isShown()) {
                    appPermission.post(new Runnable() {
                        @Override
                        public void run() {
                            if (permissionRect == null) {
                                permissionRect = new Rect();
                            }
                            permissionRect.setEmpty();
                            int[] location = new int[2];
                            appPermission.getLocationOnScreen(location);
                            permissionRect.left = location[0];
                            permissionRect.top = location[1];
                            int width = appPermission.getMeasuredWidth();
                            int height = appPermission.getMeasuredHeight();
                            permissionRect.right = width + location[0];
                            permissionRect.bottom = height + location[1];
                        }
                    });
                }

                // 隐私政策
                final View appPrivacy = ViewUtils.findView(SplashAdContainer.this, R.id.cll_app_privacy);
                if (appPrivacy != null && appPrivacy.isShown()) {
                    appPrivacy.post(new Runnable() {
                        @Override
                        public void run() {
                            if (privacyRect == null) {
                                privacyRect = new Rect();
                            }
                            privacyRect.setEmpty();
                            int[] location = new int[2];
                            appPrivacy.getLocationOnScreen(location);
                            privacyRect.left = location[0];
                            privacyRect.top = location[1];
                            int width = appPrivacy.getMeasuredWidth();
                            int height = appPrivacy.getMeasuredHeight();
                            privacyRect.right = width + location[0];
                            privacyRect.bottom = height + location[1];
                        }
                    });
                }

                final View cll_gdt_active = ViewUtils.findView(SplashAdContainer.this, R.id.cll_gdt_active);
                if (cll_gdt_active != null && cll_gdt_active.isShown()) {
                    cll_gdt_active.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gdtActiveRect == null) {
                                gdtActiveRect = new Rect();
                            }
                            gdtActiveRect.setEmpty();
                            int[] location = new int[2];
                            cll_gdt_active.getLocationOnScreen(location);
                            gdtActiveRect.left = location[0];
                            gdtActiveRect.top = location[1];
                            int width = cll_gdt_active.getMeasuredWidth();
                            int height = cll_gdt_active.getMeasuredHeight();
                            gdtActiveRect.right = width + location[0];
                            gdtActiveRect.bottom = height + location[1];
                        }
                    });
                }

                // 广电通用广告
                final ViewGroup container = (ViewGroup) ViewUtils.findView(SplashAdContainer.this, R.id.gdt_container);
                // The cast assumes gdt_container is a ViewGroup. Once a text-holding group has
                // been found it is not searched for again, even if the children of gdt_container
                // change later.
                if (container.isShown()) {
                    if (gdtContainer == null) {
                        findTextContainer(container);
                    }
                    // findTextContainer can find nothing, which leaves gdtContainer null and
                    // gdtSkipRect unset for this pass.
                    if (gdtContainer != null) {
                        gdtContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                if (gdtSkipRect == null) {
                                    gdtSkipRect = new Rect();
                                }
                                gdtSkipRect.setEmpty();
                                int[] location = new int[2];
                                gdtContainer.getLocationOnScreen(location);
                                gdtSkipRect.left = location[0];
                                gdtSkipRect.top = location[1];
                                int width = gdtContainer.getMeasuredWidth();
                                int height = gdtContainer.getMeasuredHeight();
                                gdtSkipRect.right = width + location[0];
                                gdtSkipRect.bottom = height + location[1];
                            }
                        });
                    }
                }

                // cll_top_active
                final View cll_top_active = ViewUtils.findView(SplashAdContainer.this, R.id.cll_top_active);
                if (cll_top_active != null && cll_top_active.isShown()) {
                    cll_top_active.post(new Runnable() {
                        @Override
                        public void run() {
                            if (topActiveRect == null) {
                                topActiveRect = new Rect();
                            }
                            topActiveRect.setEmpty();
                            int[] location = new int[2];
                            cll_top_active.getLocationOnScreen(location);
                            topActiveRect.left = location[0];
                            topActiveRect.top = location[1];
                            int width = cll_top_active.getMeasuredWidth();
                            int height = cll_top_active.getMeasuredHeight();
                            topActiveRect.right = width + location[0];
                            topActiveRect.bottom = height + location[1];
                        }
                    });
                }

                // cll_skip_bottom
                final View cll_skip_bottom = ViewUtils.findView(SplashAdContainer.this, R.id.cll_skip_bottom);
                if (cll_skip_bottom != null && cll_skip_bottom.isShown()) {
                    cll_skip_bottom.post(new Runnable() {
                        @Override
                        public void run() {
                            if (skipBottomRect == null) {
                                skipBottomRect = new Rect();
                            }
                            skipBottomRect.setEmpty();
                            int[] location = new int[2];
                            cll_skip_bottom.getLocationOnScreen(location);
                            skipBottomRect.left = location[0];
                            skipBottomRect.top = location[1];
                            int width = cll_skip_bottom.getMeasuredWidth();
                            int height = cll_skip_bottom.getMeasuredHeight();
                            skipBottomRect.right = width + location[0];
                            skipBottomRect.bottom = height + location[1];
                        }
                    });
                }
            }
        });
    }

    /**
     * Depth-first walk over the children: a nested ViewGroup is searched recursively, and the
     * first direct TextView child makes this container the result and ends the loop at that level.
     * Each match overwrites gdtContainer, so the walk goes on after a nested match and a later
     * match replaces it. For example, children [group A holding a TextView, TextView] leave
     * gdtContainer as the outer container.
     */
    private void findTextContainer(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ViewGroup) {
                findTextContainer((ViewGroup) child);
            } else if (child instanceof TextView) {
                gdtContainer = container;
                return;
            }
        }
    }

    /**
     * Returns the x recorded by the latest onInterceptTouchEvent call, relative to this layout,
     * not the raw screen x that the region checks use.
     */
    public int getTouchX() {

        return touchX;
    }

    public int getTouchY() {
        return touchY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Recorded before the limitRegionClick check so that the getters reflect every event that
        // reaches this method.
        touchX = (int) ev.getX();
        touchY = (int) ev.getY();

        Logger.debug("SplashAdContainer", "mTouchX == " + touchX + " " + "mTouchY == " + touchY);


        if (!limitRegionClick) {
            return super.onInterceptTouchEvent(ev);
        }
        Logger.debug("SplashAdContainer", "action == " + ev.getAction());
        final int action = ev.getAction();


        // Any other action value, such as ACTION_CANCEL or a pointer action carrying index bits in
        // getAction, skips the region checks and reaches the final return true.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            if (skipRect == null || adTipRect == null) {
                Logger.debug("SplashAdContainer", "传的参数可能有点问题");
                // This intercepts the touch even if it lands on a region whose own rect already
                // exists.
                return true;
            }

            // 获取Touch事件发生的位置
            int x = (int) ev.getRawX();
            // Raw coordinates are screen-based, matching the getLocationOnScreen bounds stored by
            // getRect.
            int y = (int) ev.getRawY();
            Logger.debug("SplashAdContainer", "点击坐标(" + x + "," + y + ")");
            Logger.debug("SplashAdContainer", "关闭图标坐标" + skipRect);
            Logger.debug("SplashAdContainer", "关闭图标坐标" + adTipRect);
            // 点击了跳过按钮
            if (y >= skipRect.top && y <= skipRect.bottom && x >= skipRect.left && x <= skipRect.right) {
                Logger.debug("SplashAdContainer", "点击了跳过按钮 " + ev.getAction());
                // All four edges are inclusive: with skipRect(900, 60, 1020, 108), the raw point
                // (1020, 108) still passes. Returning the superclass result leaves the event to
                // the child under it, because the default ViewGroup behaviour normally does not
                // intercept touch input.
                return super.onInterceptTouchEvent(ev);
            }

            // 点击了广告提示按钮
            if (y >= adTipRect.top && y <= adTipRect.bottom && x >= adTipRect.left && x <= adTipRect.right) {
                Logger.debug("SplashAdContainer", "点击了广告提示按钮 " + ev.getAction());
                return super.onInterceptTouchEvent(ev);
            }

            // 点击了应用权限按钮
            if (permissionRect != null && y >= permissionRect.top && y <= permissionRect.bottom && x >= permissionRect.left && x <= permissionRect.right) {
                Logger.debug("SplashAdContainer", "点击了广告提示按钮 " + ev.getAction());
                // Optional regions are checked only once their rect exists. The order of the
                // checks does not change the outcome, since every match returns the same
                // superclass result.
                return super.onInterceptTouchEvent(ev);
            }

            // 隐私政策
            if (privacyRect != null && y >= privacyRect.top && y <= privacyRect.bottom && x >= privacyRect.left && x <= privacyRect.right) {
                Logger.debug("SplashAdContainer", "点击了广告提示按钮 " + ev.getAction());
                return super.onInterceptTouchEvent(ev);
            }

            // 点击了跳过按钮
            if (gdtSkipRect != null) {
                Logger.debug("SplashAdContainer1111", "关闭图标坐标" + gdtSkipRect);
                // This region is the full bounds of the text-holding group found inside
                // gdt_container, not of a single button.
                if (y >= gdtSkipRect.top && y <= gdtSkipRect.bottom && x >= gdtSkipRect.left && x <= gdtSkipRect.right) {
                    Logger.debug("SplashAdContainer1111", "点击了广电通广告跳过按钮 " + ev.getAction());
                    return super.onInterceptTouchEvent(ev);
                }
            }

            //  cll_gdt_active
            if (gdtActiveRect != null && y >= gdtActiveRect.top && y <= gdtActiveRect.bottom && x >= gdtActiveRect.left && x <= gdtActiveRect.right) {

                Logger.debug("SplashAdContainer1111", "点击了广电通广告跳过按钮 " + ev.getAction());

                return super.onInterceptTouchEvent(ev);
            }

            // cll_top_active
            if (topActiveRect != null && y >= topActiveRect.top && y <= topActiveRect.bottom && x >= topActiveRect.left && x <= topActiveRect.right) {

                Logger.debug("SplashAdContainer1111", "点击了广电通广告跳过按钮 " + ev.getAction());

                return super.onInterceptTouchEvent(ev);
            }

            // cll_skip_bottom
            if (skipBottomRect != null && y >= skipBottomRect.top && y <= skipBottomRect.bottom && x >= skipBottomRect.left && x <= skipBottomRect.right) {

                Logger.debug("SplashAdContainer1111", "点击了广电通广告跳过按钮 " + ev.getAction());

                return super.onInterceptTouchEvent(ev);
            }


            // A DOWN outside every region is intercepted, so no child sees that gesture. If a
            // gesture starts inside a region and then MOVEs outside, it is taken over at that
            // point: the framework sends the child ACTION_CANCEL and delivers the rest of the
            // gesture to this layout's onTouchEvent.
            return true;
        }


        // Reached for actions other than DOWN, MOVE and UP while filtering is on, so they are
        // intercepted as well.
        return true;

    }

}
