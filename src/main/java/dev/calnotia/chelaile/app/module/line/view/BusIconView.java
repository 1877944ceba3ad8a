/*
 * Inflates the bus icon layout and looks up its station logo, count, icon region and select icon
 * children. Bus click and brand logo listeners go straight to the RecycleRegionIconView child,
 * while the position type and the station ad listener are held in fields set by their setters.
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
public final class BusIconView extends RelativeLayout {

    private ImageView stationLogo;
    private TextView numberView;
    private RecycleRegionIconView busIconRegion;
    private ImageView selectIcon;
    private int posType = 0;
    private IconStyle iconStyle = IconStyle.DEFAULT;
    private boolean highlighted = false;
    private StationAdLogoClickListener stationAdListener;

    public BusIconView(Context context) {
        this(context, null);
    }

    public BusIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The children are attached to this view, so the lookups below search its own subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.cll_inflate_bus_icon, this, true);

        stationLogo = (ImageView) ViewUtils.findView(this, R.id.cll_line_detail_station_logo);

        numberView = (TextView) ViewUtils.findView(this, R.id.cll_number);

        // The cast needs the layout's cll_bus_icon child to be a RecycleRegionIconView; any other
        // class there throws ClassCastException during construction.
        busIconRegion = (RecycleRegionIconView) ViewUtils.findView(this, R.id.cll_bus_icon);

        selectIcon = (ImageView) ViewUtils.findView(this, R.id.cll_select_icon);

    }

    public final void setPosType(int posType) {
        this.posType = posType;
    }

    /**
     * Delegates to the region child found in the constructor; the listener is not kept in this
     * view.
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
