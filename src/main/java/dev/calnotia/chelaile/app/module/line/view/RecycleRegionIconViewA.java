package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import dev.calnotia.androidkit.utils.DimenUtils;
import dev.calnotia.chelaile.app.ad.data.AdEntity;
import dev.calnotia.chelaile.core.R;
import dev.calnotia.chelaile.sdk.query.api.BusEntity;

/**
 * Bus icon of a station slot on the real-time strip: blue for a bus with real-time position, red
 * for one without an id (a planned bus). A tap reports the bus, or the bus with its ad.
 */
public class RecycleRegionIconViewA extends RecycleRegionIconView {
    private BusEntity bus;
    private AdEntity ad;
    private boolean planned;

    public RecycleRegionIconViewA(Context context) {
        this(context, null);
    }

    public RecycleRegionIconViewA(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (busClickListener == null || bus == null) {
                return;
            }
            if (ad != null) {
                busClickListener.onBusAdClick(bus, ad, null);
            } else {
                busClickListener.onBusClick(bus);
            }
        });
    }

    public void bindBus(BusIconConfig config, IconStyle iconStyle, BusEntity available, AdEntity ad, boolean brandShown, BusEntity closest) {
        this.bus = available != null ? available : closest;
        this.planned = available == null;
        this.ad = ad;
        refresh();
    }

    public void refresh() {
        setImageResource(planned ? R.drawable.ic_bus_red : R.drawable.ic_bus_blue);
    }

    /** 1 is the large icon (32dp), others the small one (28dp). */
    public void setIconSize(int iconSizeType) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = lp.height = DimenUtils.dp2px(getContext(), iconSizeType == 1 ? 32 : 28);
            setLayoutParams(lp);
        }
    }

    public void setSpacing(IconSpacing spacing, int total) {
    }
}
