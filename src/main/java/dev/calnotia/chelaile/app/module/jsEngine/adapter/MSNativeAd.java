/*
 * Wraps an AdEntity from the app's own ad API as a mediation native ad; the MS, RG and XF native
 * adapters all build this type. The constructor copies text, image and app-info fields into the
 * base class and sets large-image mode. registerViewForInteraction records where a touch goes down
 * and comes up on the container, and reports a show to both the mediation layer and AdMonitor
 * right away. A later click reports the click with those four coordinates and the entity's link.
 */
package dev.calnotia.chelaile.app.module.jsEngine.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdAppInfo;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import dev.calnotia.chelaile.app.ad.AdMonitor;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.app.module.jsEngine.vender.GMSdkImpl;
import dev.calnotia.chelaile.support.log.Logger;

import java.util.List;

public class MSNativeAd extends GMCustomNativeAd {
    private Context mContext;
    private AdEntity mAdEntity;
    private static final String TAG = GMSdkImpl.TAG;

    /**
     * Touch positions in the container's own coordinates, truncated to int. The touch listener
     * writes them and the click listener reads them, so a click reports the last down and up pair
     * seen.
     */
    private int downXMarginParent;
    private int downYMarginParent;

    private int upXMarginParent;
    private int upYMarginParent;

    public MSNativeAd(Context context, AdEntity adEntity) {
        mContext = context;
        mAdEntity = adEntity;
        // App-info fields are copied straight from the entity with no checks.
        GMNativeAdAppInfo adAppInfo = new GMNativeAdAppInfo();
        adAppInfo.setAuthorName(mAdEntity.getAuthorName());
        adAppInfo.setPermissionsUrl(mAdEntity.getPermissionUrl());
        adAppInfo.setVersionName(mAdEntity.getVersionName());
        adAppInfo.setPrivacyAgreement(mAdEntity.getPrivacyUrl());
        setNativeAdAppInfo(adAppInfo);
        setTitle(mAdEntity.getTitle());
        setDescription(mAdEntity.getDesc());
        setIconUrl(mAdEntity.getIconUrl());
        setImageUrl(mAdEntity.getImageUrl());
        // 大图模式
        setAdImageMode(3);
    }

    @Override
    public void registerViewForInteraction(ViewGroup viewGroup,
                                           List<View> clickViews, List<View> creativeViews,
                                           GMViewBinder bridgeViewBinder) {
        // Only the down and up positions are kept; move events change nothing.
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.debug(TAG, "monitorAdShowAndClick event.getX == " + event.getX() + " event.getY() == " + event.getY());
                        downXMarginParent = (int) event.getX();
                        downYMarginParent = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Logger.debug(TAG, "monitorAdShowAndClick event.getX == " + event.getX() + " event.getY() == " + event.getY());
                        upXMarginParent = (int) event.getX();
                        upYMarginParent = (int) event.getY();
                        break;
                }
                // Returning false leaves the event unconsumed. The view's normal handling then
                // still runs and fires onClick after ACTION_UP; returning true would stop the
                // click listener from ever being called.
                return false;
            }
        });
        //在展示广告的时候统计一次展示
        callNativeAdShow();
        //监控广告展示
        AdMonitor.monitorShow(mContext, mAdEntity);
        // Clicks are handled only on the container: clickViews and creativeViews get no listener,
        // and this replaces any earlier click listener on viewGroup.
        viewGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 回调广告被点击,由融合内部进行点击统计
                callNativeAdClick();
                // The order is down x, down y, up x, up y. A tap that goes down at (12.7, 40.2)
                // and comes up at (13.1, 41.9) gives {12, 40, 13, 41}.
                int[] margins = new int[]{downXMarginParent, downYMarginParent, upXMarginParent, upYMarginParent};
                AdMonitor.monitorClick(mContext, mAdEntity, margins, mAdEntity.getLink(), null);
            }
        });
    }

    /**
     * The lifecycle overrides only pass through to the base class.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
