/*
 * A bus icon view that inflates its own layout and hosts a RecycleRegionIconViewA region rather
 * than the plain region, with no select icon. Bus click and brand logo listeners go to that
 * region; the position type and the station ad listener are held in fields.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.adapter.BrandLogoListener;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.adapter.StationAdLogoClickListener;
import dev.calnotia.chelaile.core.R;

/**
 * 公交图标View
 */
public final class BusIconViewC extends RelativeLayout {

    private ImageView stationLogo;
    private TextView numberView;
    private RecycleRegionIconViewA busIconRegion;
    private int posType = 0;
    private IconStyle iconStyle = IconStyle.DEFAULT;
    private boolean highlighted = false;
    private StationAdLogoClickListener stationAdListener;

    public BusIconViewC(Context context) {
        this(context, null);
    }

    public BusIconViewC(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_icon_c, this, true);

        stationLogo = (ImageView) ViewUtils.findView(this, R.id.cll_line_detail_station_logo);

        numberView = (TextView) ViewUtils.findView(this, R.id.cll_number);

        // The cast needs this layout's cll_bus_icon child to be a RecycleRegionIconViewA; any
        // other class there throws ClassCastException during construction.
        busIconRegion = (RecycleRegionIconViewA) ViewUtils.findView(this, R.id.cll_bus_icon);

    }

    public final void setPosType(int posType) {
        this.posType = posType;
    }

    /**
     * Delegates to the region child; the listener is not kept in this view.
     */
    public void setOnBusClickListener(BusClickListener listener) {
        busIconRegion.setOnBusClickListener(listener);
    }

    public void setOnBrandLogoShowListener(BrandLogoListener listener) {
        busIconRegion.setOnBrandLogoShowListener(listener);
    }


    public void setOnStationAdLogoClickListener(StationAdLogoClickListener stationAdListener) {
        this.stationAdListener = stationAdListener;
    }

}
