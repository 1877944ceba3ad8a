/*
 * Bottom card ad for a detail page that shows one ad at a time in one of six slots: a plain style
 * view or one of five SDK containers, each wrapping its own LineDetailBottomCardAdStyleView. Each
 * bind method hides the other slots, shows its own, records the listener, wrapper and fake rates,
 * hands the wrapper to the touch-intercepting container and styles that slot's view. The close,
 * privacy, permission and close-size getters read the visible slot's style view. showClosePop
 * overlays a close prompt sized to this card. initView must have run before any other method,
 * because every view field is set there.
 */
package dev.calnotia.chelaile.app.ad.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;
import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.app.analytics.event.AdStatistics;
import dev.calnotia.chelaile.app.module.AdNavigator;
import dev.calnotia.chelaile.core.R;

import java.util.List;

public class LineDetailBottomCardAdViewLayout extends BaseAdViewGroup implements View.OnClickListener {
    private LineDetailBottomCardAdStyleView adStyleView;
    private FrameLayout ttAdContainer;
    private LineDetailBottomCardAdStyleView ttAdStyleView;
    private FrameLayout ksAdContainer;
    private LineDetailBottomCardAdStyleView ksAdStyleView;
    private NativeAdContainer gdtAdContainer;
    private LineDetailBottomCardAdStyleView gdtAdStyleView;
    private NativeView huaweiAdContainer;
    private LineDetailBottomCardAdStyleView huaweiAdStyleView;
    private TTNativeAdView gmAdContainer;
    private LineDetailBottomCardAdStyleView gmAdStyleView;
    /**
     * Given the wrapper on every bind. It is what the SDK bind methods return to the caller, while
     * bindAdStyleView returns the plain style view instead.
     */
    private AdInterceptTouchEventViewGroup adInterceptContainer;
    private AdClickListener3 onAdViewClickListener;
    private AdClosePopView closePopView;
    /**
     * Null until the first bind; isSkippable treats null as not skippable.
     */
    private AdWrapper proxySdkAd;
    private List<Object> fakeRates;

    public LineDetailBottomCardAdViewLayout(Context context) {
        this(context, null);
    }

    public LineDetailBottomCardAdViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineDetailBottomCardAdViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // Inflates the card layout into this view, looks up each slot and starts with all six
        // slots hidden, so nothing shows until a bind method picks one.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_line_detail_card_ad_view, this);
        adInterceptContainer = (AdInterceptTouchEventViewGroup) ViewUtils.findView(this, R.id.cll_ad_line_bottom_container);
        adStyleView = (LineDetailBottomCardAdStyleView) ViewUtils.findView(this, R.id.cll_ad_view);
        adStyleView.setVisibility(View.GONE);
        // Only the plain style view is wired to onClick here; the SDK binds set this listener on
        // the whole card instead.
        adStyleView.setOnClickListener(this);
        ttAdContainer = (FrameLayout) ViewUtils.findView(this, R.id.cll_tt_ad_container);
        ttAdStyleView = (LineDetailBottomCardAdStyleView) ViewUtils.findView(this, R.id.cll_tt_ad_view);
        ttAdContainer.setVisibility(View.GONE);
        ksAdContainer = (FrameLayout) ViewUtils.findView(this, R.id.cll_ks_ad_container);
        ksAdStyleView = (LineDetailBottomCardAdStyleView) ViewUtils.findView(this, R.id.cll_ks_ad_view);
        ksAdContainer.setVisibility(GONE);
        gdtAdContainer = (NativeAdContainer) ViewUtils.findView(this, R.id.cll_gdt_ad_container);
        gdtAdStyleView = (LineDetailBottomCardAdStyleView) ViewUtils.findView(this, R.id.cll_gdt_ad_view);
        gdtAdContainer.setVisibility(GONE);
        huaweiAdContainer = (NativeView) ViewUtils.findView(this, R.id.cll_huawei_ad_container);
        huaweiAdStyleView = (LineDetailBottomCardAdStyleView) ViewUtils.findView(this, R.id.cll_huawei_ad_view);
        huaweiAdContainer.setVisibility(GONE);
        gmAdContainer = (TTNativeAdView) ViewUtils.findView(this, R.id.cll_gm_ad_container);
        gmAdStyleView = (LineDetailBottomCardAdStyleView) ViewUtils.findView(this, R.id.cll_gm_ad_view);
        gmAdContainer.setVisibility(GONE);
        // The close prompt is only looked up here; showClosePop sizes and shows it later.
        closePopView = (AdClosePopView) ViewUtils.findView(this, R.id.cll_close_pop);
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

    /**
     * Checks slots in a fixed order, plain view first, then tt, ks, gdt, huawei and gm, and
     * returns the first visible slot's rect. After bindGdtAd only the gdt container is visible, so
     * gdtAdStyleView's rect is returned. With no visible slot a new empty Rect comes back.
     */
    @Override
    public Rect getCloseViewRect() {
        if (adStyleView.getVisibility() == VISIBLE) {
            return adStyleView.getRect();
        } else if (ttAdContainer.getVisibility() == VISIBLE) {
            return ttAdStyleView.getRect();
        } else if (ksAdContainer.getVisibility() == VISIBLE) {
            return ksAdStyleView.getRect();
        } else if (gdtAdContainer.getVisibility() == VISIBLE) {
            return gdtAdStyleView.getRect();
        } else if (huaweiAdContainer.getVisibility() == VISIBLE) {
            return huaweiAdStyleView.getRect();
        } else if (gmAdContainer.getVisibility() == VISIBLE) {
            return gmAdStyleView.getRect();
        }
        return new Rect();
    }

    /**
     * Same slot order as getCloseViewRect, returning the visible style view's privacy rect or an
     * empty one.
     */
    @Override
    public Rect getPrivacyViewRect() {
        if (adStyleView.getVisibility() == VISIBLE) {
            return adStyleView.getPrivacyRect();
        } else if (ttAdContainer.getVisibility() == VISIBLE) {
            return ttAdStyleView.getPrivacyRect();
        } else if (ksAdContainer.getVisibility() == VISIBLE) {
            return ksAdStyleView.getPrivacyRect();
        } else if (gdtAdContainer.getVisibility() == VISIBLE) {
            return gdtAdStyleView.getPrivacyRect();
        } else if (huaweiAdContainer.getVisibility() == VISIBLE) {
            return huaweiAdStyleView.getPrivacyRect();
        } else if (gmAdContainer.getVisibility() == VISIBLE) {
            return gmAdStyleView.getPrivacyRect();
        }
        return new Rect();
    }

    /**
     * Same slot order again, returning the visible style view's permission rect or an empty one.
     */
    @Override
    public Rect getPermissionViewRect() {
        if (adStyleView.getVisibility() == VISIBLE) {
            return adStyleView.getPermissionRect();
        } else if (ttAdContainer.getVisibility() == VISIBLE) {
            return ttAdStyleView.getPermissionRect();
        } else if (ksAdContainer.getVisibility() == VISIBLE) {
            return ksAdStyleView.getPermissionRect();
        } else if (gdtAdContainer.getVisibility() == VISIBLE) {
            return gdtAdStyleView.getPermissionRect();
        } else if (huaweiAdContainer.getVisibility() == VISIBLE) {
            return huaweiAdStyleView.getPermissionRect();
        } else if (gmAdContainer.getVisibility() == VISIBLE) {
            return gmAdStyleView.getPermissionRect();
        }
        return new Rect();
    }

    /**
     * Same slot order; the close size is the visible style view's point, or a new zero Point when
     * no slot is visible.
     */
    @Override
    public Point getCloseSize() {
        if (adStyleView.getVisibility() == VISIBLE) {
            return adStyleView.getPoint();
        } else if (ttAdContainer.getVisibility() == VISIBLE) {
            return ttAdStyleView.getPoint();
        } else if (ksAdContainer.getVisibility() == VISIBLE) {
            return ksAdStyleView.getPoint();
        } else if (gdtAdContainer.getVisibility() == VISIBLE) {
            return gdtAdStyleView.getPoint();
        } else if (huaweiAdContainer.getVisibility() == VISIBLE) {
            return huaweiAdStyleView.getPoint();
        } else if (gmAdContainer.getVisibility() == VISIBLE) {
            return gmAdStyleView.getPoint();
        }

        return new Point();
    }

    @Override
    public boolean isSkippable() {
        // False until an ad is bound; after that the bound wrapper decides.
        return proxySdkAd != null && proxySdkAd.canClose();
    }

    /**
     * 显示关闭弹窗
     */
    @Override
    public void showClosePop() {
        // A bound ad is required here, since proxySdkAd is read for the prompt texts without a
        // null check.
        AdStatistics.onClosePopShow(getContext(), "详情页底部");
        ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) closePopView.getLayoutParams();
        // The prompt takes the card's current height, with 8 dp margins on each side; before the
        // first layout pass getHeight() is 0.
        mLp.height = getHeight();
        mLp.rightMargin = DimenUtils.dp2px(getContext(), 8);
        mLp.leftMargin = DimenUtils.dp2px(getContext(), 8);
        closePopView.setLayoutParams(mLp);
        closePopView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.ygkj_c_d1000000));
        // Made visible before showPop; isClosePopShown reports exactly this visibility.
        closePopView.setVisibility(View.VISIBLE);
        closePopView.showPop(proxySdkAd.getCloseDoc(), proxySdkAd.getCloseNegativeDoc(), proxySdkAd.getCloseTitle(), new AdClosePopView.OnPopClickListener() {
            @Override
            public void onDocClick() {
                AdStatistics.onClosePopClick(getContext(), "详情页底部", proxySdkAd.getCloseDoc());
                // The doc button records the click with the close doc as its label and opens the
                // wrapper's close link.
                AdNavigator.open(getContext(), proxySdkAd.getCloseLink());
            }

            @Override
            public void onCloseClick() {
                AdStatistics.onClosePopClick(getContext(), "详情页底部", "关闭广告");
                // The close button records its own fixed label before the card is dismissed.
                dismissWithAnimation();
            }
        });
    }

    /**
     * 关闭弹窗是否可见
     */
    @Override
    public boolean isClosePopShown() {
        return closePopView.getVisibility() == VISIBLE;
    }

    /**
     * Shows the plain style view and hides the five SDK containers. Unlike the SDK binds it leaves
     * the card's own click listener untouched; clicks on the plain view reach onClick through the
     * listener set in initView.
     */
    public ViewGroup bindAdStyleView(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        if (ttAdContainer.getVisibility() == View.VISIBLE) {
            ttAdContainer.setVisibility(View.GONE);
        }
        if (ksAdContainer.getVisibility() == View.VISIBLE) {
            ksAdContainer.setVisibility(View.GONE);
        }
        if (adStyleView.getVisibility() == GONE) {
            adStyleView.setVisibility(View.VISIBLE);
        }
        if (gdtAdContainer.getVisibility() == View.VISIBLE) {
            gdtAdContainer.setVisibility(View.GONE);
        }
        if (huaweiAdContainer.getVisibility() == VISIBLE) {
            huaweiAdContainer.setVisibility(GONE);
        }
        if (gmAdContainer.getVisibility() == VISIBLE) {
            gmAdContainer.setVisibility(GONE);
        }
        onAdViewClickListener = listener;
        // The local variable shadows the field and is copied into it below, after the intercept
        // container gets it.
        final AdWrapper proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        adInterceptContainer.setProxySdkAd(proxySdkAd);
        this.proxySdkAd = proxySdkAd;
        adStyleView.setAdStyle(mStyleModel);
        // The anonymous listener reads the onAdViewClickListener field when the bottom is clicked,
        // so a later bind's listener is the one called; a null listener is skipped.
        adStyleView.setOnBottomClickListener(new LineDetailBottomCardAdStyleView.OnBottomClickListener() {
            @Override
            public void onBottomClick() {
                if (onAdViewClickListener != null) {
                    onAdViewClickListener.onBottomClick();
                }
            }
        });

        // Returns the plain style view itself, not the intercept container that the SDK binds
        // return.
        return adStyleView;
    }

    /**
     * Shows only the tt container, records the bind as the other binds do and styles
     * ttAdStyleView. The same pattern repeats in the ks, gdt and gm binds, each with its own slot.
     */
    public ViewGroup bindTtAd(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        // Makes the whole card call onClick, which forwards only clicks whose view id is
        // cll_ad_view.
        setOnClickListener(this);
        if (adStyleView.getVisibility() == View.VISIBLE) {
            adStyleView.setVisibility(View.GONE);
        }
        if (ttAdContainer.getVisibility() == GONE) {
            ttAdContainer.setVisibility(View.VISIBLE);
        }
        if (ksAdContainer.getVisibility() == View.VISIBLE) {
            ksAdContainer.setVisibility(View.GONE);
        }
        if (gdtAdContainer.getVisibility() == View.VISIBLE) {
            gdtAdContainer.setVisibility(View.GONE);
        }
        if (huaweiAdContainer.getVisibility() == VISIBLE) {
            huaweiAdContainer.setVisibility(GONE);
        }
        if (gmAdContainer.getVisibility() == VISIBLE) {
            gmAdContainer.setVisibility(GONE);
        }

        onAdViewClickListener = listener;
        final AdWrapper proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        adInterceptContainer.setProxySdkAd(proxySdkAd);
        this.proxySdkAd = proxySdkAd;
        ttAdStyleView.setAdStyle(mStyleModel);
        return adInterceptContainer;
    }

    /**
     * Same steps as bindTtAd, applied to the ks slot.
     */
    public ViewGroup bindKsAd(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        setOnClickListener(this);
        if (adStyleView.getVisibility() == VISIBLE) {
            adStyleView.setVisibility(View.GONE);
        }
        if (ttAdContainer.getVisibility() == VISIBLE) {
            ttAdContainer.setVisibility(View.GONE);
        }
        if (ksAdContainer.getVisibility() == GONE) {
            ksAdContainer.setVisibility(View.VISIBLE);
        }
        if (gdtAdContainer.getVisibility() == View.VISIBLE) {
            gdtAdContainer.setVisibility(View.GONE);
        }
        if (huaweiAdContainer.getVisibility() == VISIBLE) {
            huaweiAdContainer.setVisibility(GONE);
        }
        if (gmAdContainer.getVisibility() == VISIBLE) {
            gmAdContainer.setVisibility(GONE);
        }

        onAdViewClickListener = listener;
        final AdWrapper proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        adInterceptContainer.setProxySdkAd(proxySdkAd);
        this.proxySdkAd = proxySdkAd;
        ksAdStyleView.setAdStyle(mStyleModel);
        return adInterceptContainer;
    }

    /**
     * Same steps as bindTtAd, applied to the gdt NativeAdContainer slot.
     */
    public ViewGroup bindGdtAd(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        setOnClickListener(this);
        if (adStyleView.getVisibility() == VISIBLE) {
            adStyleView.setVisibility(View.GONE);
        }
        if (ttAdContainer.getVisibility() == VISIBLE) {
            ttAdContainer.setVisibility(View.GONE);
        }
        if (ksAdContainer.getVisibility() == VISIBLE) {
            ksAdContainer.setVisibility(View.GONE);
        }
        if (gdtAdContainer.getVisibility() == GONE) {
            gdtAdContainer.setVisibility(View.VISIBLE);
        }
        if (huaweiAdContainer.getVisibility() == VISIBLE) {
            huaweiAdContainer.setVisibility(GONE);
        }
        if (gmAdContainer.getVisibility() == VISIBLE) {
            gmAdContainer.setVisibility(GONE);
        }

        onAdViewClickListener = listener;
        final AdWrapper proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        adInterceptContainer.setProxySdkAd(proxySdkAd);
        this.proxySdkAd = proxySdkAd;
        gdtAdStyleView.setAdStyle(mStyleModel);
        return adInterceptContainer;
    }

    /**
     * Same steps as bindTtAd, applied to the gm TTNativeAdView slot.
     */
    public ViewGroup bindGmAd(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        setOnClickListener(this);
        if (adStyleView.getVisibility() == View.VISIBLE) {
            adStyleView.setVisibility(View.GONE);
        }
        if (ttAdContainer.getVisibility() == VISIBLE) {
            ttAdContainer.setVisibility(View.GONE);
        }
        if (ksAdContainer.getVisibility() == VISIBLE) {
            ksAdContainer.setVisibility(View.GONE);
        }
        if (gdtAdContainer.getVisibility() == VISIBLE) {
            gdtAdContainer.setVisibility(View.GONE);
        }
        if (huaweiAdContainer.getVisibility() == VISIBLE) {
            huaweiAdContainer.setVisibility(GONE);
        }
        if (gmAdContainer.getVisibility() == GONE) {
            gmAdContainer.setVisibility(VISIBLE);
        }

        onAdViewClickListener = listener;
        final AdWrapper proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        adInterceptContainer.setProxySdkAd(proxySdkAd);
        this.proxySdkAd = proxySdkAd;
        gmAdStyleView.setAdStyle(mStyleModel);
        return adInterceptContainer;
    }

    /**
     * Same visibility and bookkeeping as the other SDK binds, plus two Huawei-specific steps in a
     * fixed order. The NativeView container is attached to the model before the style is applied,
     * and then the native ad is set on the container.
     */
    public ViewGroup bindHuaweiAd(final AdStyleModel mStyleModel, final AdClickListener3 listener) {
        setOnClickListener(this);
        if (adStyleView.getVisibility() == View.VISIBLE) {
            adStyleView.setVisibility(View.GONE);
        }
        if (ttAdContainer.getVisibility() == VISIBLE) {
            ttAdContainer.setVisibility(View.GONE);
        }
        if (ksAdContainer.getVisibility() == VISIBLE) {
            ksAdContainer.setVisibility(View.GONE);
        }
        if (gdtAdContainer.getVisibility() == View.VISIBLE) {
            gdtAdContainer.setVisibility(View.GONE);
        }
        if (huaweiAdContainer.getVisibility() == GONE) {
            huaweiAdContainer.setVisibility(VISIBLE);
        }
        if (gmAdContainer.getVisibility() == VISIBLE) {
            gmAdContainer.setVisibility(GONE);
        }

        onAdViewClickListener = listener;
        final AdWrapper proxySdkAd = mStyleModel.getAdWrapper();
        fakeRates = proxySdkAd.getFakeRates();
        adInterceptContainer.setProxySdkAd(proxySdkAd);
        this.proxySdkAd = proxySdkAd;
        mStyleModel.setAdContainer(huaweiAdContainer);
        huaweiAdStyleView.setAdStyle(mStyleModel);
        // The wrapper's ad object must be a NativeAd on this path, or the cast fails.
        huaweiAdContainer.setNativeAd((NativeAd) proxySdkAd.getAdObject());
        return adInterceptContainer;
    }

    /**
     * Clears the plain view's picture container, releases the close prompt and destroys the Huawei
     * container; the other slots are not touched here.
     */
    @Override
    void release() {
        adStyleView.clearPicContainer();
        closePopView.release();
        huaweiAdContainer.destroy();
    }

    /**
     * Forwards the clicked view to the bound listener only when its id is cll_ad_view. Every other
     * click, and any click before a listener is bound, is dropped.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cll_ad_view) {
            if (onAdViewClickListener != null) {
                onAdViewClickListener.onAdClick(v);
            }
        }
    }
}
