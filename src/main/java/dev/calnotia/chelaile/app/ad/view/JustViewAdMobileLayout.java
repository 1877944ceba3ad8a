/*
 * Hosts a mobile ad inside an AdMobileContainer, with a small ad icon overlaid near the
 * bottom-right on a card background. It answers the BaseAdViewGroup hooks with fixed results. The
 * ad, fake rates and click listener are returned from fields, and the close rect and size are held
 * objects. Privacy and permission rects are fresh empty ones, isSkippable returns true, and there
 * is no close prompt.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;

import java.util.List;

public class JustViewAdMobileLayout extends BaseAdViewGroup {

    private AdMobileContainer adMobileContainer;
    private ImageView adIconView;
    private AdWrapper proxySdkAd;
    private List<Object> fakeRates;
    private AdClickListener3 onAdViewClickListener;
    /**
     * The same Rect instance is handed out by getCloseViewRect on each call, so every caller
     * shares one object; closeSize works the same way.
     */
    private Rect closeViewRect = new Rect();
    private Point closeSize = new Point();

    public JustViewAdMobileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public JustViewAdMobileLayout(Context context) {
        this(context, null);
    }

    public JustViewAdMobileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void initView(Context context) {
        // The container is added first, so the icon added next is drawn above it.
        adMobileContainer = new AdMobileContainer(context);
        addView(adMobileContainer);
        adIconView = new ImageView(context);
        // The icon is 24 dp square, pinned to the bottom-right corner and moved 108 dp in from the
        // right edge.
        FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(DimenUtils.dp2px(context, 24), DimenUtils.dp2px(context, 24));
        mLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mLp.rightMargin = DimenUtils.dp2px(context, 108);
        addView(adIconView, mLp);
        // INVISIBLE rather than GONE, so the icon keeps its space in layout while hidden.
        adIconView.setVisibility(View.INVISIBLE);
        setBackgroundResource(R.drawable.cll_shape_line_ad_card_bg);
    }

    @Override
    public AdWrapper getProxySdkAd() {
        return proxySdkAd;
    }

    @Override
    public List<Object> getFakeRates() {
        return fakeRates;
    }

    @Override
    public AdClickListener3 getOnAdViewClickListener() {
        return onAdViewClickListener;
    }

    @Override
    public Rect getCloseViewRect() {
        return closeViewRect;
    }

    @Override
    public Rect getPrivacyViewRect() {
        // A new empty Rect on each call, so this layout reports no privacy area;
        // getPermissionViewRect does the same.
        return new Rect();
    }

    @Override
    public Rect getPermissionViewRect() {
        return new Rect();
    }

    @Override
    public Point getCloseSize() {
        return closeSize;
    }

    @Override
    public void release() {
        // Only the container's children are removed; the container and the icon stay attached to
        // this layout.
        adMobileContainer.removeAllViews();
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    /**
     * 显示关闭弹窗
     */
    @Override
    public void showClosePop() {

    }

    /**
     * 关闭弹窗是否可见
     */
    @Override
    public boolean isClosePopShown() {
        // Paired with the empty showClosePop above, this keeps the close prompt permanently
        // reported as hidden.
        return false;
    }

}
