/*
 * Hosts third-party ad views on a white background. bindAd stores the listener, the wrapper and
 * its fake rates, then takes one of three paths by the wrapper's kind. A native express view is
 * re-parented here and rendered, a Jd view is re-parented here, or a Baidu FeedNativeView is
 * built, styled and given the response. After adding, if more than one child is present the first
 * is removed, so the newest view stays; release clears every child.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.content.ContextCompat;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.StyleParams;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.qq.e.ads.nativ.NativeExpressADView;

import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;
import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

public class JustViewCommonLayout extends BaseAdViewGroup {

    private AdWrapper proxySdkAd;
    private List<Object> fakeRates;
    private AdClickListener3 onAdViewClickListener;
    private Rect closeViewRect = new Rect();
    private Point closeSize = new Point();

    public JustViewCommonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // White is set once in the constructor, which both other constructors reach.
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_FFFFFFFF));
    }

    public JustViewCommonLayout(Context context) {
        this(context, null);
    }

    public JustViewCommonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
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
    public void initView(Context context) {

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
        return false;
    }

    /**
     * Needs a non-null model whose wrapper is non-null, since both are dereferenced before any
     * check; the listener may be null, as only the dislike callback uses it and it checks first.
     */
    public void bindAd(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        this.onAdViewClickListener = listener;
        proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        if (proxySdkAd.isNativeExpressADView()) {
            NativeExpressADView nativeExpressADView = (NativeExpressADView) proxySdkAd.getAdObject();
            ViewParent parent = nativeExpressADView.getParent();
            // A View can have only one parent, so the SDK view is detached from any other parent
            // before addView. If its parent is already this layout, the method returns without
            // re-adding or trimming children.
            if (parent != null) {
                // Binding the same express view twice ends here, before addView and before the
                // trimming step, so the child count is left as it is.
                if (parent == this) {
                    Logger.debug("JustViewCommonLayout", "两次显示的 View 一样");
                    return;
                } else {
                    ((ViewGroup) parent).removeView(nativeExpressADView);
                }
            }
            addView(nativeExpressADView);
            // render is called only after the view is attached to this layout.
            nativeExpressADView.render();
            // Drops any click listener previously set on this layout itself.
            setOnClickListener(null);
        } else if (proxySdkAd.isJdAd()) {
            View jdAdView = proxySdkAd.getJdAdView();
            // A wrapper without a Jd view binds nothing and returns before trimming.
            if (jdAdView == null) {
                return;
            }
            ViewParent parent = jdAdView.getParent();
            if (parent != null) {
                // Unlike the express branch, any JustViewCommonLayout parent, not only this one,
                // counts as already shown, so the view stays where it is and the method returns.
                if (parent instanceof JustViewCommonLayout) {
                    Logger.debug("JustViewCommonLayout", "两次显示的 View 一样");
                    return;
                } else {
                    ((ViewGroup) parent).removeView(jdAdView);
                }
            }
            addView(jdAdView);
            setOnClickListener(null);
            Logger.logWithCaller(this, "parent != null  " + getChildCount() + " hashCode == " + hashCode());
        } else if (proxySdkAd.isBaiduNativeResponse()) {
            setOnClickListener(null);
            // A fresh FeedNativeView is built on every bind, so binding the same response again
            // adds a new child, and the trimming step below drops the earlier one.
            final FeedNativeView feedNativeView = new FeedNativeView(getContext());
            if (feedNativeView.getParent() != null) {
                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
            }
            // The wrapper's ad object must be an XAdNativeResponse on this path, or the cast
            // fails.
            XAdNativeResponse nativeResponse = (XAdNativeResponse) proxySdkAd.getAdObject();
            feedNativeView.setAdData(nativeResponse);
            // The dislike callback reads the proxySdkAd field when it fires, so it reports
            // whichever wrapper was bound most recently.
            nativeResponse.setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                @Override
                public void onDislikeClick() {
                    if (listener != null) {
                        listener.onAdDislike(proxySdkAd);
                    }
                }
            });
            // Title at 16 sp in bold italic monospace with a white image background; the built
            // params are applied before the view is added.
            StyleParams.Builder styleParamsBuilder = new StyleParams.Builder()
                    .setTitleFontSizeSp(16)
                    .setImageBackgroundColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_FFFFFFFF))
                    .setTitleFontTypeFace(Typeface.create(Typeface.MONOSPACE, Typeface.BOLD_ITALIC));
            feedNativeView.changeViewLayoutParams((styleParamsBuilder.build()));
            addView(feedNativeView);
        }
        Logger.logWithCaller(this, "parent == null  " + getChildCount() + " hashCode == " + hashCode());
        // Removes only index 0, the oldest child: with an old view at 0 and the new one at 1, only
        // the new one stays. If no branch matched, nothing was added, yet a layout already holding
        // two children still loses its first.
        if (getChildCount() > 1) {
            removeViewAt(0);
        }
    }

    @Override
    public void release() {
        // Detaches every ad view, including the SDK views, from this layout.
        removeAllViews();
    }

}
