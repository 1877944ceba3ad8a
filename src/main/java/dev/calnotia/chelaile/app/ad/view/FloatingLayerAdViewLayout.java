/*
 * Shows a floating-layer ad in one of six slots: a plain style view, or one of five SDK-specific
 * containers that each wrap their own FloatingLayerAdStyleView. initView inflates the layout,
 * looks up every slot and hides them all. Each show method then makes only its own slot visible,
 * stores the click listener, the wrapper and its rate list, passes the wrapper to the intercepting
 * container and hands the style model to that slot's style view. The close, privacy, permission
 * and size getters read whichever slot is visible, so they follow the latest show call. initView
 * must have run before any other method, because it assigns every view field.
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

import com.bytedance.msdk.api.format.TTNativeAdView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.ad.listener.AdClickListener3;
import dev.calnotia.chelaile.app.ad.data.AdStyleModel;
import dev.calnotia.chelaile.app.ad.data.AdWrapper;
import dev.calnotia.chelaile.core.R;

import java.util.List;

/**
 * 悬浮窗广告view
 */
public class FloatingLayerAdViewLayout extends BaseAdViewGroup implements View.OnClickListener {

    /**
     * SDK containers. Each is GONE after initView and is turned VISIBLE only by its own show
     * method, which also hides the other five slots.
     */
    private FrameLayout ttContainer;
    private FrameLayout ksContainer;
    private NativeAdContainer gdtContainer;
    private TTNativeAdView gmContainer;
    private NativeView huaweiContainer;
    /**
     * Receives the current wrapper in every show method, and is the view returned by all of them
     * except showNormalAd.
     */
    private AdInterceptTouchEventViewGroup interceptContainer;
    /**
     * The plain slot has no container of its own, so its visibility is tested on the style view
     * itself. It is the only view given this class as its click listener.
     */
    private FloatingLayerAdStyleView normalAdView;
    private FloatingLayerAdStyleView ttAdView;
    private FloatingLayerAdStyleView ksAdView;
    private FloatingLayerAdStyleView gdtAdView;
    private FloatingLayerAdStyleView gmAdView;
    private FloatingLayerAdStyleView huaweiAdView;

    /**
     * Wrapper from the latest show call, read through getProxySdkAd; null until a show method has
     * run.
     */
    private AdWrapper proxySdkAd;
    /**
     * Rate list taken from that same wrapper at show time; each show call replaces it rather than
     * merging into it.
     */
    private List<Object> fakeRates;
    /**
     * Listener from the latest show call; onClick forwards to it only for clicks on the plain
     * slot.
     */
    private AdClickListener3 adViewClickListener;

    public FloatingLayerAdViewLayout(Context context) {
        this(context, null);
    }

    public FloatingLayerAdViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingLayerAdViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // Inflating with this as root attaches the layout's children here, so the lookups below
        // search this view's own tree.
        LayoutInflater.from(context).inflate(R.layout.cll_inflate_floating_layer_ad_view, this);
        // The casts throw ClassCastException if the layout puts a different view type under one of
        // these ids.
        interceptContainer = (AdInterceptTouchEventViewGroup) ViewUtils.findView(this, R.id.cll_ad_floating_layer_container);
        normalAdView = (FloatingLayerAdStyleView) ViewUtils.findView(this, R.id.cll_ad_view);
        normalAdView.setOnClickListener(this);
        // Every slot starts GONE, so until a show method runs, the getters below fall through to
        // their empty results.
        normalAdView.setVisibility(GONE);
        ttContainer = (FrameLayout) ViewUtils.findView(this, R.id.cll_tt_ad_container);
        ttAdView = (FloatingLayerAdStyleView) ViewUtils.findView(this, R.id.cll_tt_ad_view);
        ttContainer.setVisibility(GONE);
        ksContainer = (FrameLayout) ViewUtils.findView(this, R.id.cll_ks_ad_container);
        ksAdView = (FloatingLayerAdStyleView) ViewUtils.findView(this, R.id.cll_ks_ad_view);
        ksContainer.setVisibility(GONE);
        gdtContainer = (NativeAdContainer) ViewUtils.findView(this, R.id.cll_gdt_ad_container);
        gdtAdView = (FloatingLayerAdStyleView) ViewUtils.findView(this, R.id.cll_gdt_ad_view);
        gdtContainer.setVisibility(GONE);
        gmContainer = (TTNativeAdView) ViewUtils.findView(this, R.id.cll_gm_ad_container);
        gmAdView = (FloatingLayerAdStyleView) ViewUtils.findView(this, R.id.cll_gm_ad_view);
        gmContainer.setVisibility(GONE);
        huaweiContainer = (NativeView) ViewUtils.findView(this, R.id.cll_huawei_ad_container);
        huaweiAdView = (FloatingLayerAdStyleView) ViewUtils.findView(this, R.id.cll_huawei_ad_view);
        huaweiContainer.setVisibility(GONE);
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
        return adViewClickListener;
    }

    /**
     * 获取关闭按钮相对屏幕的位置
     *
     * @return 关闭按钮相对屏幕的位置
     */
    @Override
    public Rect getCloseViewRect() {
        // Checks the slots in a fixed order and returns the rect of the first visible one. The
        // show methods leave exactly one slot visible; after showGdtAd, for example, the plain, TT
        // and KS checks fail and gdtAdView.getRect() is returned.
        if (normalAdView.getVisibility() == VISIBLE) {
            return normalAdView.getRect();
        } else if (ttContainer.getVisibility() == VISIBLE) {
            return ttAdView.getRect();
        } else if (ksContainer.getVisibility() == VISIBLE) {
            return ksAdView.getRect();
        } else if (gdtContainer.getVisibility() == VISIBLE) {
            return gdtAdView.getRect();
        } else if (gmContainer.getVisibility() == VISIBLE) {
            return gmAdView.getRect();
        } else if (huaweiContainer.getVisibility() == VISIBLE) {
            return huaweiAdView.getRect();
        }
        // Reached when no slot is visible, for example before any show call; returns an empty Rect
        // with all edges at 0.
        return new Rect();
    }

    /**
     * 获取广告privacy引导相对屏幕的位置
     *
     * @return 广告privacy引导相对屏幕的位置
     */
    @Override
    public Rect getPrivacyViewRect() {
        // Uses the same slot order as getCloseViewRect, returning the visible style view's privacy
        // rect.
        if (normalAdView.getVisibility() == VISIBLE) {
            return normalAdView.getPrivacyRect();
        } else if (ttContainer.getVisibility() == VISIBLE) {
            return ttAdView.getPrivacyRect();
        } else if (ksContainer.getVisibility() == VISIBLE) {
            return ksAdView.getPrivacyRect();
        } else if (gdtContainer.getVisibility() == VISIBLE) {
            return gdtAdView.getPrivacyRect();
        } else if (gmContainer.getVisibility() == VISIBLE) {
            return gmAdView.getPrivacyRect();
        } else if (huaweiContainer.getVisibility() == VISIBLE) {
            return huaweiAdView.getPrivacyRect();
        }
        return new Rect();
    }

    /**
     * 获取广告permission引导相对屏幕的位置
     *
     * @return 广告permission引导相对屏幕的位置
     */
    @Override
    public Rect getPermissionViewRect() {
        // Same slot order again, here returning the permission rect.
        if (normalAdView.getVisibility() == VISIBLE) {
            return normalAdView.getPermissionRect();
        } else if (ttContainer.getVisibility() == VISIBLE) {
            return ttAdView.getPermissionRect();
        } else if (ksContainer.getVisibility() == VISIBLE) {
            return ksAdView.getPermissionRect();
        } else if (gdtContainer.getVisibility() == VISIBLE) {
            return gdtAdView.getPermissionRect();
        } else if (gmContainer.getVisibility() == VISIBLE) {
            return gmAdView.getPermissionRect();
        } else if (huaweiContainer.getVisibility() == VISIBLE) {
            return huaweiAdView.getPermissionRect();
        }
        return new Rect();
    }

    @Override
    public Point getCloseSize() {
        // Returns the close control's size from the visible slot's style view, chosen in the same
        // order as the rects.
        if (normalAdView.getVisibility() == VISIBLE) {
            return normalAdView.getPoint();
        } else if (ttContainer.getVisibility() == VISIBLE) {
            return ttAdView.getPoint();
        } else if (ksContainer.getVisibility() == VISIBLE) {
            return ksAdView.getPoint();
        } else if (gdtContainer.getVisibility() == VISIBLE) {
            return gdtAdView.getPoint();
        } else if (gmContainer.getVisibility() == VISIBLE) {
            return gmAdView.getPoint();
        } else if (huaweiContainer.getVisibility() == VISIBLE) {
            return huaweiAdView.getPoint();
        }
        // Returns Point(0, 0) when no slot is visible.
        return new Point();
    }

    public ViewGroup showNormalAd(AdStyleModel adStyleModel, AdClickListener3 adClickListener) {
        // Each visibility change is guarded by a check of the current state, so a slot already in
        // the wanted state is left untouched. The net result is that only the plain slot stays
        // visible.
        if (ttContainer.getVisibility() == VISIBLE) {
            ttContainer.setVisibility(GONE);
        }
        if (ksContainer.getVisibility() == VISIBLE) {
            ksContainer.setVisibility(GONE);
        }
        if (normalAdView.getVisibility() == GONE) {
            normalAdView.setVisibility(VISIBLE);
        }
        if (gdtContainer.getVisibility() == VISIBLE) {
            gdtContainer.setVisibility(GONE);
        }
        if (gmContainer.getVisibility() == VISIBLE) {
            gmContainer.setVisibility(GONE);
        }
        if (huaweiContainer.getVisibility() == VISIBLE) {
            huaweiContainer.setVisibility(GONE);
        }


        // Replaces any listener from an earlier show call; onClick reads this field.
        this.adViewClickListener = adClickListener;

        // Both adStyleModel and its wrapper must be non-null. getFakeRates is called on the
        // wrapper without a check, so a null wrapper throws NullPointerException here.
        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        fakeRates = adWrapper.getFakeRates();
        // The intercepting container gets the wrapper even though this path returns the plain
        // style view.
        interceptContainer.setProxySdkAd(adWrapper);
        proxySdkAd = adWrapper;
        normalAdView.setAdStyle(adStyleModel);

        // Unlike the SDK paths, the plain path returns its style view rather than
        // interceptContainer.
        return normalAdView;
    }

    /**
     * Same steps as showNormalAd, except that the TT container is the visible slot and ttAdView
     * receives the model.
     */
    public ViewGroup showTTAd(AdStyleModel adStyleModel, AdClickListener3 adClickListener) {
        if (normalAdView.getVisibility() == VISIBLE) {
            normalAdView.setVisibility(GONE);
        }
        if (ttContainer.getVisibility() == GONE) {
            ttContainer.setVisibility(VISIBLE);
        }
        if (ksContainer.getVisibility() == VISIBLE) {
            ksContainer.setVisibility(GONE);
        }
        if (gdtContainer.getVisibility() == VISIBLE) {
            gdtContainer.setVisibility(GONE);
        }
        if (gmContainer.getVisibility() == VISIBLE) {
            gmContainer.setVisibility(GONE);
        }
        if (huaweiContainer.getVisibility() == VISIBLE) {
            huaweiContainer.setVisibility(GONE);
        }


        this.adViewClickListener = adClickListener;

        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        fakeRates = adWrapper.getFakeRates();
        interceptContainer.setProxySdkAd(adWrapper);
        proxySdkAd = adWrapper;
        ttAdView.setAdStyle(adStyleModel);

        // The SDK paths return the intercepting container, which already holds the wrapper set
        // above.
        return interceptContainer;
    }

    /**
     * KS variant: only ksContainer stays visible, and ksAdView renders the model.
     */
    public ViewGroup showKSAd(AdStyleModel adStyleModel, AdClickListener3 adClickListener) {
        if (normalAdView.getVisibility() == VISIBLE) {
            normalAdView.setVisibility(GONE);
        }
        if (ttContainer.getVisibility() == VISIBLE) {
            ttContainer.setVisibility(GONE);
        }
        if (ksContainer.getVisibility() == GONE) {
            ksContainer.setVisibility(VISIBLE);
        }
        if (gdtContainer.getVisibility() == VISIBLE) {
            gdtContainer.setVisibility(GONE);
        }
        if (gmContainer.getVisibility() == VISIBLE) {
            gmContainer.setVisibility(GONE);
        }
        if (huaweiContainer.getVisibility() == VISIBLE) {
            huaweiContainer.setVisibility(GONE);
        }


        this.adViewClickListener = adClickListener;

        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        fakeRates = adWrapper.getFakeRates();
        interceptContainer.setProxySdkAd(adWrapper);
        proxySdkAd = adWrapper;
        ksAdView.setAdStyle(adStyleModel);

        return interceptContainer;
    }

    /**
     * GDT variant: only gdtContainer (a NativeAdContainer) stays visible, and gdtAdView renders
     * the model.
     */
    public ViewGroup showGdtAd(AdStyleModel adStyleModel, AdClickListener3 adClickListener) {
        if (normalAdView.getVisibility() == VISIBLE) {
            normalAdView.setVisibility(GONE);
        }
        if (ttContainer.getVisibility() == VISIBLE) {
            ttContainer.setVisibility(GONE);
        }
        if (ksContainer.getVisibility() == VISIBLE) {
            ksContainer.setVisibility(GONE);
        }
        if (gdtContainer.getVisibility() == GONE) {
            gdtContainer.setVisibility(VISIBLE);
        }
        if (gmContainer.getVisibility() == VISIBLE) {
            gmContainer.setVisibility(GONE);
        }
        if (huaweiContainer.getVisibility() == VISIBLE) {
            huaweiContainer.setVisibility(GONE);
        }


        this.adViewClickListener = adClickListener;

        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        fakeRates = adWrapper.getFakeRates();
        interceptContainer.setProxySdkAd(adWrapper);
        proxySdkAd = adWrapper;
        gdtAdView.setAdStyle(adStyleModel);

        return interceptContainer;
    }

    /**
     * GM variant: only gmContainer (a TTNativeAdView) stays visible, and gmAdView renders the
     * model.
     */
    public ViewGroup showGMAd(AdStyleModel adStyleModel, AdClickListener3 adClickListener) {
        if (normalAdView.getVisibility() == VISIBLE) {
            normalAdView.setVisibility(GONE);
        }

        if (ttContainer.getVisibility() == VISIBLE) {
            ttContainer.setVisibility(GONE);
        }
        if (ksContainer.getVisibility() == VISIBLE) {
            ksContainer.setVisibility(GONE);
        }
        if (gdtContainer.getVisibility() == VISIBLE) {
            gdtContainer.setVisibility(GONE);
        }
        if (gmContainer.getVisibility() == GONE) {
            gmContainer.setVisibility(VISIBLE);
        }
        if (huaweiContainer.getVisibility() == VISIBLE) {
            huaweiContainer.setVisibility(GONE);
        }

        this.adViewClickListener = adClickListener;

        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        fakeRates = adWrapper.getFakeRates();
        interceptContainer.setProxySdkAd(adWrapper);
        proxySdkAd = adWrapper;


        gmAdView.setAdStyle(adStyleModel);

        return interceptContainer;
    }

    /**
     * Huawei variant. After the shared bookkeeping it adds two steps: the model is given the
     * NativeView container, and the container is bound to the SDK ad object.
     */
    public ViewGroup showHuaweiAd(AdStyleModel adStyleModel, AdClickListener3 adClickListener) {
        if (normalAdView.getVisibility() == VISIBLE) {
            normalAdView.setVisibility(GONE);
        }

        if (ttContainer.getVisibility() == VISIBLE) {
            ttContainer.setVisibility(GONE);
        }
        if (ksContainer.getVisibility() == VISIBLE) {
            ksContainer.setVisibility(GONE);
        }
        if (gdtContainer.getVisibility() == VISIBLE) {
            gdtContainer.setVisibility(GONE);
        }
        if (gmContainer.getVisibility() == VISIBLE) {
            gmContainer.setVisibility(GONE);
        }
        if (huaweiContainer.getVisibility() == GONE) {
            huaweiContainer.setVisibility(VISIBLE);
        }


        this.adViewClickListener = adClickListener;

        AdWrapper adWrapper = adStyleModel.getAdWrapper();
        fakeRates = adWrapper.getFakeRates();
        interceptContainer.setProxySdkAd(adWrapper);
        proxySdkAd = adWrapper;

        // The container is put on the model before setAdStyle receives it.
        adStyleModel.setAdContainer(huaweiContainer);

        huaweiAdView.setAdStyle(adStyleModel);
        // Casts the wrapped object to NativeAd. A wrapper holding any other type throws
        // ClassCastException here, after the slot is already visible and the fields are updated.
        huaweiContainer.setNativeAd((NativeAd) adWrapper.getAdObject());

        return interceptContainer;
    }

    @Override
    public void onClick(View v) {
        // The id check limits forwarding to the plain slot, the only view registered with this
        // listener in initView. Nothing happens while no listener is set.
        if (v.getId() == R.id.cll_ad_view && adViewClickListener != null) {
            adViewClickListener.onAdViewClick(v);
        }
    }

    @Override
    void release() {
        // Clears the plain style view's container and destroys the Huawei NativeView; the other
        // slots are not touched here.
        normalAdView.clearContainer();
        huaweiContainer.destroy();
    }

    /**
     * Constant answers for the base type: this layout is floating (true here) and not full-screen
     * (false, below).
     */
    @Override
    public boolean isFloatingStyle() {
        return true;
    }

    /**
     * Nothing is cleared here; each show call overwrites the listener, wrapper, rate list and
     * visible slot.
     */
    @Override
    public void reset() {

    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
