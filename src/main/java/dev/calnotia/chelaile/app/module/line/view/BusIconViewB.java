/*
 * Inflates the same layout and finds the same children as the plain bus icon view, plus a field
 * for a decoration-hiding listener. Bus click and brand logo listeners go to the
 * RecycleRegionIconView child. The position type, the station ad listener and the decoration
 * listener are held in this view's own fields.
 */
package dev.calnotia.chelaile.app.module.line.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dev.calnotia.androidkit.utils.ViewUtils;
import dev.calnotia.chelaile.app.module.line.LineMarker;
import dev.calnotia.chelaile.app.module.line.adapter.BrandLogoListener;
import dev.calnotia.chelaile.app.module.line.adapter.BusClickListener;
import dev.calnotia.chelaile.app.module.line.adapter.StationAdLogoClickListener;
import dev.calnotia.chelaile.core.R;

/**
 * 公交图标View
 */
public final class BusIconViewB extends RelativeLayout {

    private ImageView stationLogo;
    private TextView numberView;
    private RecycleRegionIconView busIconRegion;
    private ImageView selectIcon;
    private int posType = 0;
    private IconStyle iconStyle = IconStyle.DEFAULT;
    private boolean highlighted = false;
    private StationAdLogoClickListener stationAdListener;
    private LineMarker decorateListener;

    public BusIconViewB(Context context) {
        this(context, null);
    }

    public BusIconViewB(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflates the same layout resource as BusIconView, so both classes look up the same child
        // ids.
        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_icon, this, true);

        stationLogo = (ImageView) ViewUtils.findView(this, R.id.cll_line_detail_station_logo);

        numberView = (TextView) ViewUtils.findView(this, R.id.cll_number);

        // The cast needs cll_bus_icon to be a RecycleRegionIconView; any other class there throws
        // ClassCastException during construction.
        busIconRegion = (RecycleRegionIconView) ViewUtils.findView(this, R.id.cll_bus_icon);

        selectIcon = (ImageView) ViewUtils.findView(this, R.id.cll_select_icon);

    }

    public final void setPosType(int posType) {
        this.posType = posType;
    }

    public void setOnBusClickListener(BusClickListener listener) {
        busIconRegion.setOnBusClickListener(listener);
    }

    public void setOnBrandLogoShowListener(BrandLogoListener listener) {
        busIconRegion.setOnBrandLogoShowListener(listener);
    }


    public void setOnStationAdLogoClickListener(StationAdLogoClickListener stationAdListener) {
        this.stationAdListener = stationAdListener;
    }

    /**
     * Kept in its own field, next to the station ad listener; the bus listeners go to the region
     * child instead.
     */
    public void setHideDecorateListener(LineMarker decorateListener) {
        this.decorateListener = decorateListener;
    }

}
